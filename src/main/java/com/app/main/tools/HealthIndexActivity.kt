/*
 * Collects height, weight, age and waist from text fields, plus an activity level and sex picked
 * from list dialogs, and derives a body fat percentage, a basal metabolic rate and a daily calorie
 * figure from them. The picker rows store their choices in activityLevel and sex, where -1 means
 * nothing has been chosen. The calculate button checks each input in turn, stops at the first
 * failure with a toast, and rechecks the sign of the body fat numerator before passing calculate()
 * to runAfterAd. calculate() rereads the text fields, so it relies on those checks having passed.
 * The reset link clears everything and sets both selections back to -1.
 */
package com.app.main.tools

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.mh.scan.jingchun.R
import com.app.main.base.BaseActivity2
import java.math.BigDecimal
import app.ui.util.TopBarHelper
import app.ui.util.ClickHelper
import app.ui.helper.InputValidator
import core.ad.lib.loadAd
import core.ad.lib.runAfterAd
import core.ad.lib.runWithAd
import common.dialog.core.InfoDialog
import common.select.core.widget.ListPickerDialog

class HealthIndexActivity : BaseActivity2() {

    override fun getLayoutId(): Int {
        return R.layout.activity_health_index
    }

    /**
     * Index of the chosen activity label, 0 to 4 in list order, which calculate() maps to a
     * multiplier. It is -1 until a choice is made and again after reset.
     */
    private var activityLevel: Int = -1
    /**
     * 0 for the first sex label and 1 for the second, matching the two branches in the button
     * check and in calculate(). A value of -1 blocks calculation.
     */
    private var sex = -1

    override fun initViews(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.fitTopBar(this, rlTop)
        TopBarHelper.setStatusBarMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "健康指数计算器"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val levelRow = findViewById<RelativeLayout>(R.id.rl_select_dj)
        ClickHelper.bindClick(levelRow, object : ClickHelper.Action {
            override fun execute() {
                // The picker is built and shown inside the block given to runWithAd, so the dialog
                // appears only when that helper runs the block.
                runWithAd(this@HealthIndexActivity) {
                    val measuringUnit = arrayOf(
                        "无运动习惯者/久坐族",
                        "轻度运动者/每周1至3天运动",
                        "中度运动者/每周3至5天运动",
                        "激烈运动者/每周6至7天运动",
                        "超激烈运动者/体力活工作/每天训练2次"
                    )
                    // Copies the labels into the list the dialog shows. onSelect indexes the same
                    // list, so the stored index always matches the visible text.
                    val data = arrayListOf(*measuringUnit)
                    val dialog =
                        ListPickerDialog(this@HealthIndexActivity, data, "运动量等级")
                    dialog.setOnSelect(object : ListPickerDialog.Action {
                        override fun onSelect(index: Int) {
                            findViewById<TextView>(R.id.tv_select_dj).text = data[index]
                            // The position stored here must stay in step with the multiplier order
                            // in calculate(). Reordering the labels changes which factor applies.
                            activityLevel = index
                        }
                    })
                    dialog.show()
                }
            }
        })
        val sexRow = findViewById<RelativeLayout>(R.id.rl_select_sex)
        ClickHelper.bindClick(sexRow, object : ClickHelper.Action {
            override fun execute() {
                runWithAd(this@HealthIndexActivity) {
                    val measuringUnit = arrayOf(
                        "男",
                        "女",
                    )
                    val data = arrayListOf(*measuringUnit)
                    val dialog =
                        ListPickerDialog(this@HealthIndexActivity, data, "性别")
                    dialog.setOnSelect(object : ListPickerDialog.Action {
                        override fun onSelect(index: Int) {
                            findViewById<TextView>(R.id.tv_select_sex).text = data[index]
                            // Picking again overwrites the earlier choice.
                            sex = index
                        }
                    })
                    dialog.show()
                }
            }
        })
        val btJs = findViewById<TextView>(R.id.bt_js)
        ClickHelper.bindClick(btJs, object : ClickHelper.Action {
            override fun execute() {
                val etHeight = findViewById<EditText>(R.id.et_height)
                val etWeight = findViewById<EditText>(R.id.et_weight)
                val etOld = findViewById<EditText>(R.id.et_old)
                val etYw = findViewById<EditText>(R.id.et_yw)
                if (etHeight.text.toString()
                        .isEmpty() || etWeight.text.toString()
                        .isEmpty() || etOld.text.toString().isEmpty() || etYw.text.toString()
                        .isEmpty()
                ) {
                    Toast.makeText(this@HealthIndexActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (!InputValidator.isValidNumber(etHeight.text.toString()) || !InputValidator.isValidNumber(
                        etWeight.text.toString()
                    ) || !InputValidator.isValidNumber(etOld.text.toString()) || !InputValidator.isValidNumber(
                        etYw.text.toString()
                    )
                ) {
                    Toast.makeText(this@HealthIndexActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The allowed ranges are height 50 to 300 inclusive, weight above 0 up to 300, age
                // 0 to 150, and waist above 0 up to 100. Each failure shows its own toast and
                // returns.
                if (etHeight.text.toString().toDouble() < 50 || etHeight.text.toString()
                        .toDouble() > 300
                ) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (etWeight.text.toString().toDouble() <= 0 || etWeight.text.toString()
                        .toDouble() > 300
                ) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (etOld.text.toString().toDouble() < 0 || etOld.text.toString()
                        .toDouble() > 150
                ) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的年龄！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (etYw.text.toString().toDouble() <= 0 || etYw.text.toString().toDouble() > 100) {
                    Toast.makeText(this@HealthIndexActivity, "请输入正常的腰围！", Toast.LENGTH_SHORT).show()
                    return
                }
                // The picker checks run after the numeric ones, so an invalid number is reported
                // before a missing selection.
                if (activityLevel == -1) {
                    Toast.makeText(this@HealthIndexActivity, "请选择运动等级！", Toast.LENGTH_SHORT).show()
                    return
                }
                if (sex == -1) {
                    Toast.makeText(this@HealthIndexActivity, "请选择性别！", Toast.LENGTH_SHORT).show()
                    return
                }
                hideKeyboard()
                var check: Double
                // Repeats the numerator of the body fat formula from calculate(). For sex 0, waist
                // 60 and weight 70 give 60×0.74 − (70×0.082 + 44.74) = 44.4 − 50.48 = −6.08, so
                // InfoDialog is shown and calculate() is never reached. A result of exactly zero
                // still passes.
                when (sex) {
                    0 -> {
                        val jss = (etYw.text.toString().toDouble() * 0.74)
                        val dws = etWeight.text.toString().toDouble() * 0.082 + 44.74
                        check = jss - dws
                        if (check < 0) {
                            InfoDialog(this@HealthIndexActivity).show()
                            return
                        }
                    }

                    1 -> {
                        val jss = (etYw.text.toString().toDouble() * 0.74)
                        // This branch differs only in its constant, 34.89 instead of 44.74, so the
                        // same waist passes more easily.
                        val dws = etWeight.text.toString().toDouble() * 0.082 + 34.89
                        check = jss - dws
                        if (check < 0) {
                            InfoDialog(this@HealthIndexActivity).show()
                            return
                        }
                    }

                }
                // Reached only when every check has passed. calculate() is handed to runAfterAd
                // rather than called directly.
                runAfterAd(this@HealthIndexActivity) { calculate() }
            }
        })
        val tvReset = findViewById<TextView>(R.id.tv_reset)
        // Resetting both fields to -1 makes the button refuse to calculate until new selections
        // are made.
        tvReset.setOnClickListener {
            runWithAd(this) {
                findViewById<ViewGroup>(R.id.ll_result).visibility = View.GONE
                findViewById<EditText>(R.id.et_height).setText("")
                findViewById<EditText>(R.id.et_weight).setText("")
                findViewById<EditText>(R.id.et_old).setText("")
                findViewById<EditText>(R.id.et_yw).setText("")
                findViewById<TextView>(R.id.tv_select_dj).text = ""
                findViewById<TextView>(R.id.tv_select_sex).text = ""
                activityLevel = -1
                sex = -1
            }
        }
    }

    override fun initAd() {
        val adSpinner = findViewById<FrameLayout>(R.id.fl_a_container)
        // Ad content is loaded into the fl_a_container frame.
        loadAd(adSpinner)
    }

    fun hideKeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever EditText has
        // focus.
        val v = window.peekDecorView()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            v.windowToken, 0
        )
    }

    // Shows body fat rate, basal metabolic rate and daily calorie need
    fun calculate() {
        val etHeight = findViewById<EditText>(R.id.et_height)
        val etWeight = findViewById<EditText>(R.id.et_weight)
        val etOld = findViewById<EditText>(R.id.et_old)
        val etYw = findViewById<EditText>(R.id.et_yw)
        // The result panel is made visible before its values are filled in. Reset hides it again.
        findViewById<ViewGroup>(R.id.ll_result).visibility = View.VISIBLE
        val jcz: Double
        var bmr = 0.0
        var berStr = ""
        when (sex) {
            0 -> {
                val jss = (etYw.text.toString().toDouble() * 0.74)
                val dws = etWeight.text.toString().toDouble() * 0.082 + 44.74
                val ber = jss - dws
                // Take sex 0, waist 90 and weight 70: ber = 66.6 − 50.48 = 16.12. Dividing by 70
                // at scale 2 with half-up rounding gives 0.23, and multiplying by 100 yields
                // "23.00". The percentage is therefore always a whole number shown with two zero
                // decimals.
                val decimal = BigDecimal(ber)
                berStr = decimal.divide(BigDecimal(etWeight.text.toString()), 2, BigDecimal.ROUND_HALF_UP)
                    .multiply(BigDecimal(100)).toString()
                // With the same inputs plus height 175 and age 30: 700 + 1093.75 − 150 + 5 =
                // 1648.75.
                bmr =
                    (10 * etWeight.text.toString()
                        .toDouble()) + 6.25 * etHeight.text.toString()
                        .toDouble() - 5 * etOld.text.toString()
                        .toDouble() + 5
            }

            1 -> {
                val jss = (etYw.text.toString().toDouble() * 0.74)
                val dws = etWeight.text.toString().toDouble() * 0.082 + 34.89
                val ber = jss - dws
                val decimal = BigDecimal(ber)
                berStr = decimal.divide(BigDecimal(etWeight.text.toString().toString()), 2, BigDecimal.ROUND_HALF_UP)
                    .multiply(BigDecimal(100)).toString()
                bmr =
                    (10 * etWeight.text.toString().toDouble()) + 6.25 * etHeight.text.toString()
                        .toDouble() - 5 * etOld.text.toString().toDouble() - 161
            }

        }
        // Applies the multiplier for the activity index. With bmr 1648.75 and index 2 this gives
        // 2555.5625, shown as "2555.56". The else branch yields 0.0 for any index outside 0 to 4.
        jcz = when (activityLevel) {
            0 -> {
                bmr * 1.2
            }

            1 -> {
                bmr * 1.375
            }

            2 -> {
                bmr * 1.55
            }

            3 -> {
                bmr * 1.725
            }

            4 -> {
                bmr * 1.9
            }

            else -> {
                0.0
            }
        }
        // berStr already carries two decimals from BigDecimal. The other two values are rounded
        // here by String.format.
        findViewById<TextView>(R.id.tv_ber_value).text = "${berStr}%"
        findViewById<TextView>(R.id.tv_bmr_value).text = "${String.format("%.2f", bmr)}大卡"
        findViewById<TextView>(R.id.tv_kll_value).text = "${String.format("%.2f", jcz)}大卡"
    }
}
