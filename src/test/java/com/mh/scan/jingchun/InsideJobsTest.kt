/*
 * Checks wiring that the app's code rests on: the Koin graph's scopes, a GlideRequest chain
 * loading a file into an ImageView, and the main-thread coroutine dispatcher found through
 * unnamed.CoroutineServices. Each test runs on the Robolectric application and drives the main
 * looper by hand.
 */
package com.mh.scan.jingchun

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import app.core.services.ServiceManager
import app.core.services.impl.ServiceProvider
import app.dsl.spec.AppRequestOptions
import app.dsl.spec.GlideRequest
import app.velravio.spec.ObjectSpec
import app.velravio.spec.ObjectSpecValue
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Runnable
import kotlinx.coroutines.internal.MainDispatcherFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlin.coroutines.EmptyCoroutineContext

/**
 * MainDispatcherFactory belongs to the internal coroutines API, so using it needs this opt-in.
 */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class InsideJobsTest {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun koinModuleResolvesServicesAndSpecs() {
        val koin = GlobalContext.get()
        assertSame(koin.get<ServiceProvider>(), koin.get<ServiceProvider>())
        assertNotNull(koin.get<ServiceManager>())
        assertSame(koin.get<ObjectSpec>(), koin.get<ObjectSpec>())
        // ObjectSpec resolves to one shared instance, while ObjectSpecValue gives a new one on
        // each get; both must still carry the same item.
        assertNotSame(koin.get<ObjectSpecValue>(), koin.get<ObjectSpecValue>())
        assertSame(koin.get<ObjectSpec>().item, koin.get<ObjectSpecValue>().item)
    }

    @Test
    fun glideRequestChainsAndLoadsAFile() {
        val file = File(app.cacheDir, "red.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val request: GlideRequest<Drawable> = GlideRequest(Glide.get(app), Glide.with(app), Drawable::class.java, app)
            .apply(AppRequestOptions().centerCrop().override(8)).load(file)
        val view = ImageView(app)
        request.into(view)
        // Glide loads off the main thread, so this waits up to 100 rounds of 50 ms (5 s). Each
        // round sleeps and idles the main looper, stopping once the drawable is set.
        for (i in 0 until 100) {
            if (view.drawable != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(view.drawable)
        val download: GlideRequest<File> = request.getDownloadOnlyRequest()
        assertNotNull(download)
    }

    @Test
    fun mainDispatcherFactoryRunsOnTheMainLooper() {
        val factory = unnamed.CoroutineServices.loadDispatcherFactories().next() as MainDispatcherFactory
        assertTrue(unnamed.CoroutineServices.loadExceptionHandlers().hasNext())
        // The factory is handed the list of factories to choose among, here only itself.
        val dispatcher: CoroutineDispatcher = factory.createDispatcher(listOf(factory))
        var ranOn: Looper? = null
        // ranOn stays null unless the runnable runs; idling the main looper lets a runnable posted
        // there run before the check.
        dispatcher.dispatch(EmptyCoroutineContext, Runnable { ranOn = Looper.myLooper() })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Looper.getMainLooper(), ranOn)
    }
}
