/*
 * Computes and shows a target body weight and five body measurements from a height entered in
 * centimetres or inches. The chosen unit is held only as the text of tv_height_unit, which both
 * the validation step and calculate() read back. The calculate button validates the height, hides
 * the keyboard and passes calculate() to runAfterAd, which fills the result labels and reveals the
 * result panel. Reset hides the panel and returns the input and unit to their empty and centimetre
 * defaults.
 */
package com.app.main.tools

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.mh.scan.jingchun.R
import com.toolkit.app.base.BaseActivity2

import app.ui.util.TopBarHelper
import app.ui.util.ClickHelper
import app.ui.helper.InputValidator
import common.select.core.widget.ListPickerDialog
import core.ad.lib.runWithAd
import core.ad.lib.loadAd
import core.ad.lib.runAfterAd

class HeightWeightActivity : BaseActivity2() {

    override fun getLayoutId(): Int {
        return R.layout.activity_heightweight
    }

    override fun setupAdContainer() {
        loadAd(
            findViewById(R.id.fl_a_container)
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        TopBarHelper.fitTopBar(this, findViewById(R.id.rl_top))
        TopBarHelper.setStatusBarMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "最佳身材计算器"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The picker is created inside the runWithAd block rather than once up front, so each tap
        // builds a new dialog with the two unit choices.
        ClickHelper.bindClick(findViewById(R.id.rl_select_unit), object :
            ClickHelper.Action {
            override fun execute() {
                runWithAd(this@HeightWeightActivity) {
                    val dialog = ListPickerDialog(this@HeightWeightActivity, arrayListOf(
                        "厘米",
                        "英寸"
                    ), "选择单位")
                    dialog.setOnSelect(object : ListPickerDialog.Action {
                        override fun onSelect(index: Int) {
                            // Indexes 0 and 1 follow the list order above, and both labels change
                            // together so the short unit that the other code compares against
                            // matches the shown name. Switching unit does not convert the typed
                            // number: 170 entered as cm simply becomes 170 in.
                            when (index) {
                                0 -> {
                                    findViewById<TextView>(R.id.tv_height_unit).text = "cm"
                                    findViewById<TextView>(R.id.tv_select_unit).text = "厘米"
                                }
                                1 -> {
                                    findViewById<TextView>(R.id.tv_height_unit).text = "in"
                                    findViewById<TextView>(R.id.tv_select_unit).text = "英寸"
                                }
                            }
                        }
                    })
                    dialog.show()
                }
            }
        })

        findViewById<TextView>(R.id.bt_js).setOnClickListener {
            // Checks run in order: empty text, then InputValidator.isValidNumber, then the height
            // range. Each failure shows a toast and returns before the keyboard is hidden or
            // anything is calculated.
            if (findViewById<EditText>(R.id.et_height).text.toString().length == 0) {
                Toast.makeText(this, "条件不足！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (!InputValidator.isValidNumber(
                    findViewById<EditText>(R.id.et_height).text.toString()
                )
            ) {
                Toast.makeText(this, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The 50–250 bounds are in cm; a height in inches is converted (× 2.54) first.
            val cm = findViewById<EditText>(R.id.et_height).text.toString().toDouble() * (if (findViewById<TextView>(R.id.tv_height_unit).text == "in") 2.54 else 1.0)
            // Example: 20 in gives 50.8 cm and passes, while 19 in gives 48.26 cm and is rejected.
            // In inches, the accepted band is roughly 19.69 to 98.43.
            if (cm < 50 || cm > 250) {
                Toast.makeText(this, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            hideKeyboard()
            // calculate() re-reads the field and unit label itself, so it uses whatever they hold
            // when this block runs.
            runAfterAd(this) {
                calculate()
            }
        }

        // Only ll_result's visibility is reset; the old result texts stay in their labels until
        // the next calculate() overwrites all six.
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            runWithAd(this) {
                findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.GONE
                findViewById<EditText>(R.id.et_height).setText("")
                findViewById<TextView>(R.id.tv_height_unit).text = "cm"
                findViewById<TextView>(R.id.tv_select_unit).text = "厘米"
            }
        }
    }

    // Ideal weight and body measurements derived from the height; inches are converted to cm first
    private fun calculate() {
        // All six figures are linear in the height in cm (h): weight 0.9·(h−100), then 0.37h,
        // 0.53h, 0.54h, 0.26h+7.8 and 0.18h, each formatted to two decimals. For h = 170 they are
        // 63.00 kg, then 62.90, 90.10, 91.80, 52.00 and 30.60 cm.
        findViewById<ConstraintLayout>(R.id.ll_result).visibility = View.VISIBLE
        var bzWeight = ""
        var bzYw = ""
        var bzXw = ""
        var bzTw = ""
        var bzDt = ""
        var bzXt = ""
        if (findViewById<TextView>(R.id.tv_height_unit).text == "cm") {
            bzWeight = String.format(
                "%.2f",
                0.9 * (findViewById<EditText>(R.id.et_height).text.toString().toDouble() - 100)
            )
            bzYw = String.format(
                "%.2f",
                0.37 * findViewById<EditText>(R.id.et_height).text.toString().toDouble()
            )
            bzXw = String.format(
                "%.2f",
                0.53 * findViewById<EditText>(R.id.et_height).text.toString().toDouble()
            )
            bzTw = String.format(
                "%.2f",
                0.54 * findViewById<EditText>(R.id.et_height).text.toString().toDouble()
            )
            bzDt = String.format(
                "%.2f",
                0.26 * findViewById<EditText>(R.id.et_height).text.toString()
                    .toDouble() + 7.8
            )
            bzXt = String.format(
                "%.2f",
                0.18 * findViewById<EditText>(R.id.et_height).text.toString().toDouble()
            )

        } else if (findViewById<TextView>(R.id.tv_height_unit).text == "in") {
            // These are the same coefficients applied after multiplying by 2.54. For example, 70
            // in gives h = 177.8 and a weight of 0.9·77.8 = 70.02 kg.
            bzWeight =
                String.format(
                    "%.2f",
                    0.9 * (2.54 * findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() - 100)
                )
            bzYw = String.format(
                "%.2f",
                findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 2.54 * 0.37
            )
            bzXw = String.format(
                "%.2f",
                findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 2.54 * 0.53
            )
            bzTw =
                String.format(
                    "%.2f",
                    findViewById<EditText>(R.id.et_height).text.toString()
                        .toDouble() * 2.54 * 0.54
                )
            bzDt = String.format(
                "%.2f",
                findViewById<EditText>(R.id.et_height).text.toString()
                    .toDouble() * 2.54 * 0.26 + 7.8
            )
            bzXt = String.format(
                "%.2f",
                findViewById<EditText>(R.id.et_height).text.toString().toDouble() * 2.54 * 0.18
            )
        }

        // The suffixes are fixed as kg and cm whatever unit was picked, because every figure is
        // computed from centimetres. If the unit label matched neither branch, each label would
        // show only its suffix.
        findViewById<TextView>(R.id.tv_bz_weight).text = bzWeight+"kg"
        findViewById<TextView>(R.id.tv_bz_yw).text = bzYw+"cm"
        findViewById<TextView>(R.id.tv_bz_xw).text = bzXw+"cm"
        findViewById<TextView>(R.id.tv_bz_tw).text = bzTw+"cm"
        findViewById<TextView>(R.id.tv_bz_dt).text = bzDt+"cm"
        findViewById<TextView>(R.id.tv_bz_xt).text = bzXt+"cm"
    }

    private fun hideKeyboard() {
        val view = window.peekDecorView()
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the soft keyboard is dismissed for this window
        // whichever field has focus.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
