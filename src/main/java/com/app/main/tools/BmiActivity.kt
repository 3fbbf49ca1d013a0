/*
 * Runs a BMI calculator screen. The calculate button validates the height (centimetres) and weight
 * fields, hides the keyboard and hands calculateBmi to runAfterAd, and calculateBmi then fills and
 * shows the result panel. calculateBmi writes the BMI, a reference weight and three labels for one
 * of four bands. The reset button, wrapped in runWithAd, hides that panel and clears both fields.
 * initTopBar sets up the title bar and loads an ad into its container.
 */
package com.app.main.tools

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import core.ad.lib.loadAd
import core.ad.lib.runAfterAd
import core.ad.lib.runWithAd
import app.ui.helper.InputValidator
import app.ui.util.TopBarHelper
import app.ui.util.ClickHelper
import com.mh.scan.jingchun.R
import com.lanmenex.andbsnns.bamsmkw.BaseActivity2
import java.math.BigDecimal

class BmiActivity : BaseActivity2() {

    /**
     * Reads the fields again rather than taking parameters, so it must only be called after the
     * button handler's checks have passed.
     */
    private fun calculateBmi() {
        findViewById<ConstraintLayout>(R.id.con_result).visibility = View.VISIBLE
        // Converts height from centimetres to metres and squares it; with height held to 50–300
        // the square is at least 0.25, so the division below cannot divide by zero.
        val heightSquared = BigDecimal(findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100).multiply(BigDecimal(findViewById<EditText>(R.id.et_height).text.toString().toDouble() / 100))
        // Divides weight by height squared, keeping two decimals and rounding half up; for height
        // 170 and weight 65 the square is about 2.89 and the result 22.49.
        val bmi = BigDecimal(findViewById<EditText>(R.id.et_weight).text.toString()).divide(heightSquared, 2, BigDecimal.ROUND_HALF_UP)
        findViewById<TextView>(R.id.tv_bmi_value).text = bmi.toString()
        // The reference weight is (height − 100) × 0.9 with two decimals and depends only on
        // height: 170 gives 63.00.
        findViewById<TextView>(R.id.tv_bz_weight).text = String.format(
            "%.2f", (findViewById<EditText>(R.id.et_height).text.toString().toDouble() - 100) * 0.9
        )

        val v = bmi.toDouble()
        // Bands use strict less-than, so exactly 18.50 goes to the second band and 23.00 to the
        // third; 22.49 lands in the second.
        if (v < 18.5) {
            findViewById<TextView>(R.id.tv_zk).text = "偏瘦"
            findViewById<TextView>(R.id.tv_jb).text = "低"
            findViewById<TextView>(R.id.tv_hs).text = "你的体型适合当模特"
        } else if (v < 23.0) {
            findViewById<TextView>(R.id.tv_zk).text = "正常"
            findViewById<TextView>(R.id.tv_jb).text = "低"
            findViewById<TextView>(R.id.tv_hs).text = "哇，你的体型好标准"
        } else if (v < 30.0) {
            findViewById<TextView>(R.id.tv_zk).text = "过重"
            findViewById<TextView>(R.id.tv_jb).text = "略高"
            findViewById<TextView>(R.id.tv_hs).text = "您的体型在大唐是标准身材哦"
        } else {
            findViewById<TextView>(R.id.tv_zk).text = "肥胖"
            findViewById<TextView>(R.id.tv_jb).text = "高"
            findViewById<TextView>(R.id.tv_hs).text = "额～自己开心就好！o(π--π)o"
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_bmi
    }

    /**
     * 隐藏软键盘
     */
    private fun hideSoftInput() {
        val v: View = window.peekDecorView()
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun initTopBar() {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.fitTopBar(this, rlTop)
        TopBarHelper.setStatusBarMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "BMI指数计算"
        // 添加功能UI容器
    val container = findViewById<android.widget.FrameLayout>(R.id.fl_a_container)
        // Passes the container found just above to loadAd.
        loadAd(container)
    }

    override fun setupListeners(savedInstanceState: android.os.Bundle?) {
        // Setup back button
        val ivBack = findViewById<android.widget.ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { finish() }
        
        // Setup reset button
    val tvReset = findViewById<TextView>(R.id.tv_reset)
        ClickHelper.bindClick(tvReset,
            object : ClickHelper.Action {
                override fun execute() {
                    // Clearing happens inside the block given to runWithAd, so the reset runs only
                    // when that helper invokes the block.
                    runWithAd(this@BmiActivity) {
                        findViewById<ConstraintLayout>(R.id.con_result).visibility = View.GONE
                        findViewById<EditText>(R.id.et_height).setText("")
                        findViewById<EditText>(R.id.et_weight).setText("")
                    }
                }
            })
        
        // Setup calculate button
    val btJs = findViewById<TextView>(R.id.bt_js)
        ClickHelper.bindClick(btJs,
            object : ClickHelper.Action {
                override fun execute() {
                    val heightText = findViewById<EditText>(R.id.et_height)
                    val weightText = findViewById<EditText>(R.id.et_weight)
                    
                    // Checks run in this order: empty fields, then number format, then height
                    // 50–300, then weight above 0 and up to 300. Each failure shows one toast and
                    // stops. The range checks parse the text only after isValidNumber has accepted
                    // both fields.
                    if (heightText.text.toString().isEmpty() || weightText.text.toString().isEmpty()) {
                        Toast.makeText(this@BmiActivity, "条件不足！", Toast.LENGTH_SHORT).show()
                    } else if (!InputValidator.isValidNumber(heightText.text.toString()) || 
                        !InputValidator.isValidNumber(weightText.text.toString())) {
                        Toast.makeText(this@BmiActivity, "输入的数字不合法！", Toast.LENGTH_SHORT).show()
                    } else if (heightText.text.toString().toDouble() < 50 || 
                        heightText.text.toString().toDouble() > 300) {
                        Toast.makeText(this@BmiActivity, "请输入正常的身高！", Toast.LENGTH_SHORT).show()
                    } else if (weightText.text.toString().toDouble() <= 0 || 
                        weightText.text.toString().toDouble() > 300) {
                        Toast.makeText(this@BmiActivity, "请输入正常的体重！", Toast.LENGTH_SHORT).show()
                    } else {
                        // Dismisses the keyboard before the calculation is handed to runAfterAd,
                        // so it does not cover the result panel.
                        hideSoftInput()
                        runAfterAd(this@BmiActivity) { 
                            calculateBmi() 
                        }
                    }
                }
            })
    }

}
