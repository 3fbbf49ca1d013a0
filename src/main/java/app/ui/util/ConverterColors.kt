package app.ui.util

import android.content.Context
import androidx.core.content.ContextCompat
import com.mh.scan.jingchun.R

object ConverterColors {
    /** The colour of a converter value that is not the input side. */
    fun getTextColor(context: Context): Int = ContextCompat.getColor(context, R.color.colorValue)
}
