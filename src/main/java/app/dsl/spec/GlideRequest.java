/*
 * Wraps Glide's RequestBuilder so that every option, load and transform call hands back a
 * GlideRequest of the same transcode type, which keeps fluent chains typed end to end. Each
 * override delegates to the base method and casts its result. The cast relies on the base
 * returning this builder or a clone of it, and a clone keeps the runtime class GlideRequest. The
 * only method that builds a new request from scratch is getDownloadOnlyRequest, which goes through
 * the copying constructor.
 */
package app.dsl.spec;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * A {@code RequestBuilder<TranscodeType>} whose methods return {@code GlideRequest<TranscodeType>},
 * so options can be chained without losing the type.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> 
        implements Cloneable {

    /**
     * Copying constructor: takes the settings of another builder but decodes into a different
     * transcode class, as getDownloadOnlyRequest does when it switches to File.
     */
    public GlideRequest(Class<TranscodeType> transcodeClass,
            RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Fresh builder bound to a Glide instance, the RequestManager that will track its requests,
     * and the context used for resources.
     */
    public GlideRequest(Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Error drawables are shown when loading fails; this overload takes a ready drawable, the next
     * one a resource id.
     */
    @Override
    public GlideRequest<TranscodeType> error(Drawable drawable) {
        return (GlideRequest) super.error(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> error(int id) {
        return (GlideRequest) super.error(id);
    }

    /**
     * Starts a whole second request when the first one fails, so its type must match this
     * builder's transcode type.
     */
    @Override
    public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
        return (GlideRequest) super.error(errorBuilder);
    }

    /**
     * Replaces any listeners set before with this single one; addListener further down appends
     * instead.
     */
    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        return (GlideRequest) super.listener(listener);
    }

    /**
     * Placeholder is what the target shows while the load is still running.
     */
    @Override
    public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
        return (GlideRequest) super.placeholder(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(int id) {
        return (GlideRequest) super.placeholder(id);
    }

    /**
     * Transition options may target a supertype of TranscodeType, hence the wildcard bound.
     */
    @Override
    public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest) super.transition(transitionOptions);
    }

    @Override
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest) super.transform(transformation);
    }

    /**
     * Several bitmap transformations given together are applied in the order passed.
     */
    @Override
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap>... transformations) {
        return (GlideRequest) super.transform(transformations);
    }

    @Override
    @Deprecated
    public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
        return (GlideRequest) super.transforms(transformations);
    }

    /**
     * Ties the transformation to a resource class Y, so it can act on non-bitmap resources such as
     * animated drawables.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> transform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (GlideRequest) super.transform(resourceClass, transformation);
    }

    /**
     * Optional variants skip resource types the transformation cannot handle, while transform
     * requires a match.
     */
    @Override
    public GlideRequest<TranscodeType> optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequest) super.optionalTransform(transformation);
    }

    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> resourceClass, Transformation<Y> transformation) {
        return (GlideRequest) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * The thumbnail request runs alongside this one, and its result is shown until the full load
     * finishes.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequest) super.thumbnail(thumbnailRequest);
    }

    @Override
    @SafeVarargs
    public final GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType>... thumbnails) {
        return (GlideRequest) super.thumbnail(thumbnails);
    }

    /**
     * Loads the same model scaled by the multiplier as a quick preview; Glide expects a value
     * between 0 and 1.
     */
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest) super.thumbnail(sizeMultiplier);
    }

    /**
     * Appends to the listeners already registered rather than replacing them.
     */
    @Override
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        return (GlideRequest) super.addListener(listener);
    }

    /**
     * Merges the given options into this builder's options; options set later win on conflicting
     * keys.
     */
    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
        return (GlideRequest) super.apply(requestOptions);
    }

    /**
     * Object.clone keeps the runtime class, so the copy is a GlideRequest and the cast holds.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest) super.clone();
    }

    /**
     * Copies this builder into a File-typed request and applies the download-only options, so the
     * source is fetched into the disk cache and not decoded. apply is the override here, which
     * keeps the result typed as GlideRequest<File>.
     */
    @Override
    public GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Each load overload sets the model; the base then picks a loader for the model's type.
     */
    @Override
    public GlideRequest<TranscodeType> load(Bitmap bitmap) {
        return (GlideRequest) super.load(bitmap);
    }

    @Override
    public GlideRequest<TranscodeType> load(Drawable drawable) {
        return (GlideRequest) super.load(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest) super.load(string);
    }

    @Override
    public GlideRequest<TranscodeType> load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @Override
    public GlideRequest<TranscodeType> load(File file) {
        return (GlideRequest) super.load(file);
    }

    /**
     * A resource id is boxed Integer so it selects this overload and not load(Object).
     */
    @Override
    public GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load(URL url) {
        return (GlideRequest) super.load(url);
    }

    /**
     * Raw bytes are taken as the encoded image itself.
     */
    @Override
    public GlideRequest<TranscodeType> load(byte[] model) {
        return (GlideRequest) super.load(model);
    }

    /**
     * Catch-all for any model type that has a registered loader.
     */
    @Override
    public GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest) super.load(model);
    }

    /**
     * Changes the class the data is decoded into before transcoding to TranscodeType.
     */
    @Override
    public GlideRequest<TranscodeType> decode(Class<?> decodeClass) {
        return (GlideRequest) super.decode(decodeClass);
    }

    /**
     * Scales the target size by the multiplier before loading; Glide expects a value between 0 and
     * 1.
     */
    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * @see BaseRequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
      // Lets source fetches run on a pool without a fixed thread limit.
      return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * @see BaseRequestOptions#useAnimationPool(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
      return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * @see BaseRequestOptions#onlyRetrieveFromCache(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
      // With the flag on, the request fails rather than fetching when neither cache holds the
      // resource.
      return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }

    /**
     * @see BaseRequestOptions#dontTransform()
     */
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
      // Clears every transformation set so far, including those added by earlier calls in the
      // chain.
      return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * @see BaseRequestOptions#dontAnimate()
     */
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
      return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * @see BaseRequestOptions#set(Option, Object)
     */
    @Override
    public <T> GlideRequest<TranscodeType> set(Option<T> option, T value) {
      // The generic T ties the value's type to the option's type at compile time.
      return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    /**
     * @see BaseRequestOptions#timeout(int)
     */
    @Override
    public GlideRequest<TranscodeType> timeout(int value) {
      // Timeout in milliseconds, applied to loaders that honour it, such as the HTTP fetch.
      return (GlideRequest<TranscodeType>) super.timeout(value);
    }

    /**
     * @see BaseRequestOptions#optionalCenterCrop()
     */
    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
      return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * @see BaseRequestOptions#centerCrop()
     */
    @Override
    public GlideRequest<TranscodeType> centerCrop() {
      // Scales to fill the target and crops the overflow, so both target dimensions are covered.
      return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    /**
     * @see BaseRequestOptions#optionalFitCenter()
     */
    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
      return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * @see BaseRequestOptions#fitCenter()
     */
    @Override
    public GlideRequest<TranscodeType> fitCenter() {
      // Scales so the whole image fits inside the target, keeping its aspect ratio.
      return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    /**
     * @see BaseRequestOptions#optionalCenterInside()
     */
    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
      return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * @see BaseRequestOptions#centerInside()
     */
    @Override
    public GlideRequest<TranscodeType> centerInside() {
      // Like fitCenter, but images already smaller than the target are left unscaled.
      return (GlideRequest<TranscodeType>) super.centerInside();
    }

    /**
     * @see BaseRequestOptions#optionalCircleCrop()
     */
    @Override
    public GlideRequest<TranscodeType> optionalCircleCrop() {
      return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * @see BaseRequestOptions#circleCrop()
     */
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
      // Center-crops and then masks the result to a circle.
      return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * @see BaseRequestOptions#encodeFormat(Bitmap.CompressFormat)
     */
    @Override
    public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
      // Format used when transformed bitmaps are written to the disk cache.
      return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * @see BaseRequestOptions#encodeQuality(int)
     */
    @Override
    public GlideRequest<TranscodeType> encodeQuality(int value) {
      // Compression quality for that encoding, from 0 to 100.
      return (GlideRequest<TranscodeType>) super.encodeQuality(value);
    }

    /**
     * @see BaseRequestOptions#frame(long)
     */
    @Override
    public GlideRequest<TranscodeType> frame(long value) {
      // Picks the video frame at this time offset in microseconds when the model is a video.
      return (GlideRequest<TranscodeType>) super.frame(value);
    }

    /**
     * @see BaseRequestOptions#downsample(DownsampleStrategy)
     */
    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
      // Controls how the source is scaled down while decoding to match the requested size.
      return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    /**
     * @see BaseRequestOptions#format(DecodeFormat)
     */
    @Override
    public GlideRequest<TranscodeType> format(DecodeFormat format) {
      // Preferred bitmap config; decoders may ignore it when the source cannot use it.
      return (GlideRequest<TranscodeType>) super.format(format);
    }

    /**
     * @see BaseRequestOptions#disallowHardwareConfig()
     */
    @Override
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
      // Keeps bitmaps out of hardware memory so pixels can still be read or drawn in software.
      return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * @see BaseRequestOptions#fallback(Drawable)
     */
    @Override
    public GlideRequest<TranscodeType> fallback(Drawable drawable) {
      // Fallback is shown when the model is null, which is a different case from a failed load.
      return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * @see BaseRequestOptions#fallback(int)
     */
    @Override
    public GlideRequest<TranscodeType> fallback(int id) {
      return (GlideRequest<TranscodeType>) super.fallback(id);
    }

    /**
     * @see BaseRequestOptions#skipMemoryCache(boolean)
     */
    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
      // Skipping the memory cache still leaves disk caching under diskCacheStrategy's control.
      return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    /**
     * @see BaseRequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
      return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * @see BaseRequestOptions#priority(Priority)
     */
    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
      // Sets the scheduling order of this load relative to other queued loads.
      return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * @see BaseRequestOptions#theme(Resources.Theme)
     */
    @Override
    public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
      // Theme used to resolve themed drawable resources.
      return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * @see BaseRequestOptions#signature(Key)
     */
    @Override
    public GlideRequest<TranscodeType> signature(Key signature) {
      // Mixed into the cache key, so a changed signature forces a fresh load for the same model.
      return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    /**
     * @see BaseRequestOptions#override(int, int)
     */
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
      // Fixed pixel size that replaces the size measured from the target.
      return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    /**
     * @see BaseRequestOptions#override(int)
     */
    @Override
    public GlideRequest<TranscodeType> override(int size) {
      // Same size for width and height, giving a square request.
      return (GlideRequest<TranscodeType>) super.override(size);
    }

}
