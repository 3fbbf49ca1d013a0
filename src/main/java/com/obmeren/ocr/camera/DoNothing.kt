/*
 * A shared no-argument function object whose call does nothing.
 */
package com.obmeren.ocr.camera

object DoNothing : () -> Unit {
    override fun invoke() = Unit
}
