// Stand-in for the ad SDK (banner, native and interstitial ads): not rebuilt. A gate runs its
// block at once, as after an ad that was closed; a banner or native loader shows nothing.
package core.ad.lib

import android.app.Activity
import android.view.ViewGroup

/** Runs [block] after the (absent) interstitial ad. */
fun runWithAd(activity: Activity, block: () -> Unit) = block()

fun runAfterAd(activity: Activity, block: () -> Unit) = runWithAd(activity, block)

/** Loads a banner into [container]: the stand-in leaves it empty. */
fun loadAd(container: ViewGroup) = container.removeAllViews()

fun loadNativeAd(container: ViewGroup) = loadAd(container)
