package app.view.util

import android.view.View
import app.ui.util.UnitSelectorHelper

/** Binds a check view (the Mine page's iv_check switch) to the listener that flips it. */
fun setCheckView(view: View, listener: UnitSelectorHelper.Listener) = UnitSelectorHelper.bindClick(view, listener)
