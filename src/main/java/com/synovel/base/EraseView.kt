package com.synovel.base

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** The converters' erase key: a tap reports one erase to its listener. */
class EraseView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    interface OnEraseListener {
        fun onErase()
    }

    fun setOnEraseListener(listener: OnEraseListener) = setOnClickListener { listener.onErase() }
}
