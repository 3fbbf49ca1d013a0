package com.ixletra.card.camera

import app.ui.util.UnitSelectorHelper

/**
 * Invoking this callback has no effect; the value is stored here but not read.
 */
class EmptyAction(val value: Int) : UnitSelectorHelper.Action {
    override fun execute() {
    }
}
