package app.support.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Focuses this view and shows the soft keyboard for it. */
fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Runs [block] while [activity] is still up (not finishing or destroyed). */
fun runWhenReady(activity: Activity, block: () -> Unit) {
    if (!activity.isFinishing && !activity.isDestroyed) block()
}
