package app.view.util

import android.view.View
import app.ui.util.ClickHelper

/** Binds a check view (the Mine page's iv_check switch) to the listener that flips it. */
fun setCheckView(view: View, listener: ClickHelper.Listener) = ClickHelper.bindClick(view, listener)
