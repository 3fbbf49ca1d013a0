/*
 * Runs a two-sided unit converter screen. The keypad feeds digits into a KeypadCalculator, and its
 * value is shown as the top value. Each change calls updateResult, which reads both unit labels
 * and the top value back from the views. It converts through convertValue and writes the formatted
 * result into the lower value view. Picking a unit opens UnitSelectActivity for a result, and
 * onActivityResult relabels that side and recomputes.
 */
package com.synovel.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mh.scan.jingchun.R
import com.data.model.UnitEntity
import com.synovel.app.base.BaseActivity2
import java.math.BigDecimal
import java.text.NumberFormat
import common.calc.helper.core.TemperatureConverter
import common.calc.helper.core.KeypadCalculator
import app.tools.core.converter.KeypadButtons
import core.ad.lib.runWithAd
import app.ui.util.TopBarHelper
import app.ui.util.ClickHelper

class UnitConverterActivity : BaseActivity2() {

    /**
     * Read from the "type" extra in initViews; updateResult only produces a result when this is 9.
     */
    var unitType: Int = 0
    var calculator: KeypadCalculator? = null

    /**
     * Integer and fraction digits of the current top value, kept by onValueChanged and read by the
     * digit buttons to cap input length.
     */
    var integerStr = ""
    var decimalStr = ""

    /**
     * The two request codes tell onActivityResult which side, top or bottom, the picked unit
     * belongs to.
     */
    val topRequestCode = 4097
    val downRequestCode = 4098

    val converter = TemperatureConverter()

    /**
     * Uses the default locale; updateResult sets maximumFractionDigits before each format.
     */
    val nbFormat = NumberFormat.getInstance()

    override fun getLayoutResId(): Int = R.layout.activity_unit_converter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // The picked UnitEntity comes back under this extra key; name fills the label compared
            // in convertValue, and unit fills the symbol view.
            val entity = data.getSerializableExtra("OPJNXJWA") as UnitEntity
            if (requestCode == topRequestCode && resultCode == RESULT_OK) {
                findViewById<TextView>(R.id.tv_top_select).text = entity.name
                findViewById<TextView>(R.id.tv_top_unit).text = entity.unit
                updateResult()
            } else if (requestCode == downRequestCode && resultCode == RESULT_OK) {
                findViewById<TextView>(R.id.tv_down_select).text = entity.name
                findViewById<TextView>(R.id.tv_down_unit).text = entity.unit
                updateResult()
            }
        }
    }

    /**
     * Sets up the top bar, back button, temperature default labels, both unit pickers and the
     * calculator listener; bindButtons reaches the calculator through a safe call.
     */
    @Suppress("DEPRECATION")
    override fun initViews(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.fitTopBar(this, rlTop)
        TopBarHelper.setStatusBarMode(this, true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        unitType = intent.getIntExtra("type", 0)
        // Type 9 presets the top and bottom labels to the names that convertValue routes through
        // celsiusToKelvin and kelvinToFahrenheit.
        if (unitType == 9) {
            findViewById<TextView>(R.id.tv_title).text = "温度换算"
            findViewById<TextView>(R.id.tv_top_select).text = "摄氏度"
            findViewById<TextView>(R.id.tv_top_unit).text = "°C"
            findViewById<TextView>(R.id.tv_down_select).text = "华氏度"
            findViewById<TextView>(R.id.tv_down_unit).text = "°F"
        }
        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_top_select), object : ClickHelper.Action {
            override fun execute() {
                // The picker is started from inside runWithAd's block, with the same unitType
                // passed for both sides.
                runWithAd(this@UnitConverterActivity) {
                    val intent = Intent(this@UnitConverterActivity, UnitSelectActivity::class.java)
                    intent.putExtra("unitType", unitType)
                    startActivityForResult(intent, topRequestCode)
                }
            }
        })
        ClickHelper.bindClick(findViewById<TextView>(R.id.tv_down_select), object : ClickHelper.Action {
            override fun execute() {
                runWithAd(this@UnitConverterActivity) {
                    val intent = Intent(this@UnitConverterActivity, UnitSelectActivity::class.java)
                    intent.putExtra("unitType", unitType)
                    startActivityForResult(intent, downRequestCode)
                }
            }
        })

        calculator = KeypadCalculator()
        calculator?.setListener(object : KeypadCalculator.Action {
            override fun onValueChanged(value: String?) {
                if (value == null) {
                    return
                }
                // Commas are stripped so the splitting below and BigDecimal parsing in
                // convertValue see plain digits.
                val resultStr = value.replace(",", "")
                findViewById<TextView>(R.id.tv_top_value).text = resultStr
                // A dot must sit after at least one digit to be split: "12.5" gives integerStr
                // "12" and decimalStr "5", while a dot at index 0 is treated as having no
                // fraction.
                if (resultStr.indexOf(".") > 0) {
                    integerStr = resultStr.substring(0, resultStr.indexOf((".")))
                    decimalStr = resultStr.substring(resultStr.indexOf(".") + 1)
                } else {
                    integerStr = resultStr
                    decimalStr = ""
                }
                updateResult()
            }

            override fun onExpressionChanged(value: String?) {
            }
        })
    }

    override fun bindButtons() {
        // buttonIds is indexed by digit, so position n is the button that inputs digit n.
        for (btnIndex in 0..9) {
            findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[btnIndex]).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Log.e("digitBtn ", "integerStr=" + integerStr + "--decimalStr=" + decimalStr)
                    val resultStr = findViewById<TextView>(R.id.tv_top_value).text.toString()
                    // With a dot, a digit is dropped once the fraction already has 10 or more
                    // digits. Without one, it is dropped once the integer part has 10 or more
                    // digits; for example, "1234567890" accepts no more digits.
                    if (resultStr.indexOf(".") > 0 && integerStr.length <= 10 && decimalStr.length > 9) {
                        return
                    } else if (resultStr.indexOf(".") <= 0 && integerStr.length > 9) {
                        return
                    } else {
                        calculator?.inputDigit(btnIndex)
                    }
                }

            })
        }
        findViewById<EraseView>(R.id.calc_btn_erase).setOnEraseListener(object : EraseView.OnEraseListener {
            override fun onErase() {
                calculator?.erase()
            }
        })
        findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                calculator?.clear()
            }
        })
        findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                calculator?.inputDot()
            }
        })
    }

    /**
     * Reads the current labels and top value from the views instead of from fields, so it is
     * correct after either a keypad change or a unit pick.
     */
    fun updateResult() {
        val topSelect = findViewById<TextView>(R.id.tv_top_select).text.toString()
        val downSelect = findViewById<TextView>(R.id.tv_down_select).text.toString()
        val topValue = findViewById<TextView>(R.id.tv_top_value).text.toString()

        // Any type other than 9 yields null, leaving the lower value unchanged.
        val result = when (unitType) {
            9 -> convertValue(topSelect, downSelect, topValue)
            else -> null
        }
        if (result != null) {
            val formatStr = result.toString().replace(",", "")
            // These locals shadow the fields of the same name and only decide the display format.
            var integerStr = formatStr
            var decimalStr = ""
            if (formatStr.indexOf(".") > 0) {
                integerStr = formatStr.substring(0, formatStr.indexOf((".")))
                decimalStr = formatStr.substring(formatStr.indexOf(".") + 1)
            }

            // Large results, with more than 8 integer digits or more than 10 fraction digits, are
            // shown as a plain Double string. Others are formatted with up to 10 fraction digits
            // and locale grouping, so 98.6 displays as "98.6".
            if (integerStr.length > 8 || decimalStr.length > 10) {
                findViewById<TextView>(R.id.tv_down_value).text = result.toDouble().toString()
            } else {
                nbFormat.maximumFractionDigits = 10
                findViewById<TextView>(R.id.tv_down_value).text = nbFormat.format(result)
            }
        }
    }

    // Converts the source value to Kelvin first, then from Kelvin to the target unit.
    fun convertValue(topSelect: String, downSelect: String, topValue: String): BigDecimal {
        var result: BigDecimal
        // Identical labels skip conversion; topValue must parse as a BigDecimal, or a
        // NumberFormatException is thrown.
        if (topSelect == downSelect) {
            result = BigDecimal(topValue)
        } else {
            result = BigDecimal.ZERO
            when (topSelect) {
                "摄氏度" -> {
                    result = converter.celsiusToKelvin(topValue)
                }

                "华氏度" -> {
                    result = converter.fahrenheitToKelvin(topValue)
                }

                "兰氏度" -> {
                    result = converter.rankineToKelvin(topValue)
                }

                "列氏度" -> {
                    result = converter.reaumurToKelvin(topValue)
                }

                "开尔文" -> {
                    // The Kelvin label is already in the intermediate unit, so its value is used
                    // as is.
                    result = BigDecimal(topValue)
                }
            }

            // The Kelvin label has no branch here, so choosing it as the target returns the
            // intermediate Kelvin value unchanged.
            when (downSelect) {
                "摄氏度" -> {
                    result = converter.kelvinToCelsius(result)
                }

                "华氏度" -> {
                    result = converter.kelvinToFahrenheit(result)
                }

                "兰氏度" -> {
                    result = converter.kelvinToRankine(result)
                }

                "列氏度" -> {
                    result = converter.kelvinToReaumur(result)
                }
            }
        }

        return result
    }
}
