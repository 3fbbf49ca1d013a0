/*
 * Supplies a ClickHelper action whose execute does nothing, holding an integer value.
 */
package com.ixletra.card.camera

import app.ui.util.ClickHelper

class EmptyAction(val value: Int) : ClickHelper.Action {
    override fun execute() {
    }
}
