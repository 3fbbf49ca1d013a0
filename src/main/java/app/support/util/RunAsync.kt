package app.support.util

import android.app.Activity

/** Runs [block] on the screen's UI thread, where it may touch views and observe LiveData. */
fun Activity.runAsync(block: () -> Unit) = runOnUiThread(block)
