package app.tools.core.converter

import com.mh.scan.jingchun.R

/** The converters' keypad: CALCULATOR holds the digit buttons (index = digit), LATTER the letter buttons F to A. */
enum class KeypadButtons(val buttonIds: IntArray) {
    CALCULATOR(
        intArrayOf(
            R.id.calc_btn_0, R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_3, R.id.calc_btn_4,
            R.id.calc_btn_5, R.id.calc_btn_6, R.id.calc_btn_7, R.id.calc_btn_8, R.id.calc_btn_9
        )
    ),
    LATTER(intArrayOf(R.id.calc_btn_f, R.id.calc_btn_e, R.id.calc_btn_d, R.id.calc_btn_c, R.id.calc_btn_b, R.id.calc_btn_a))
}
