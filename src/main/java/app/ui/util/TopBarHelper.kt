package app.ui.util

import android.app.Activity
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat

/** The app's one status-bar helper. */
object TopBarHelper {
    /** Pads a page's top bar by the status bar's height, so the bar sits below it. */
    fun fitTopBar(activity: Activity, topBar: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        topBar.setPadding(topBar.paddingLeft, height, topBar.paddingRight, topBar.paddingBottom)
    }

    /** Dark status-bar icons on a light page ([light] true), light icons otherwise. */
    fun setStatusBarMode(activity: Activity, light: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }
}
