/*
 * Draws a rule-of-thirds grid over the camera preview with a white stroke 2 pixels wide.
 */
package com.widget.overlay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The camera's grid overlay: two lines each way, splitting the preview in thirds. */
class GridLineView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.WHITE; strokeWidth = 2f }

    override fun onDraw(canvas: Canvas) {
        for (i in 1..2) {
            // For a 900×600 view, i = 1 and 2 give vertical lines at x = 300 and 600 and
            // horizontal lines at y = 200 and 400; dividing by 3f keeps fractions for sizes not
            // divisible by three.
            val x = width * i / 3f
            val y = height * i / 3f
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
    }
}
