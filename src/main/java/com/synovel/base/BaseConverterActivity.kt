/*
 * Converts a number typed on an on-screen keypad between two bases, shown in a top field and a
 * bottom field. Exactly one field is meant to be selected, and keypad presses edit inputText.
 * renderInput writes inputText into the selected field, then convertValues converts it from that
 * field's base label to the other field's base label and writes the result into the other field.
 * Base labels are Chinese names that map to radix 2, 8, 10 or 16, and applyBaseButtons enables
 * only the keys valid in the input field's base. initListeners calls selectTopField first, so the
 * top field starts as the input side.
 */
package com.synovel.base

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.support.util.requestStoragePermission
import com.mh.scan.jingchun.R
import com.tools.calc.base.BaseActivity2
import app.tools.core.converter.KeypadButtons
import app.tools.core.converter.BasePickerDialog
import app.tools.core.converter.RadixConverter
import app.ui.util.TopBarHelper
import app.ui.util.ConverterColors

class BaseConverterActivity : BaseActivity2() {
    /**
     * Created on the first showBasePicker call and reused; each call replaces its action.
     */
    private  var basePicker: BasePickerDialog? = null
    /**
     * LATTER button i types hexLetters[i], so button 0 types "F" and button 5 types "A".
     */
    private val hexLetters = arrayListOf("F", "E", "D", "C", "B", "A")

    /**
     * Raw text for the selected field. "0" means nothing typed yet, and appendInput replaces that
     * zero instead of appending to it.
     */
    private var inputText: String = "0"
    /**
     * Stays 0 or 1. It allows only one decimal point in inputText, and erase, clear, a side switch
     * or a new input base puts it back to 0.
     */
    private var dotCount: Int = 0


    /**
     * If neither field is selected, nothing is written or converted. An empty inputText, for
     * example after erasing the only digit of "7", is restored to "0" before it is shown.
     */
    private fun renderInput() {
        if (findViewById<TextView>(R.id.tv_top_value).isSelected) {
            if(TextUtils.isEmpty(inputText)){
                inputText="0"

            }
            findViewById<TextView>(R.id.tv_top_value).text = inputText
            convertValues()
        }

        if (findViewById<TextView>(R.id.tv_down_value).isSelected) {
            if(TextUtils.isEmpty(inputText)){
                inputText="0"

            }
            findViewById<TextView>(R.id.tv_down_value).text = inputText
            convertValues()
        }
    }

    /** Convert base name to radix. */
    private fun parseRadix(name: String): Int = when (name) {
        "二进制" -> 2
        "八进制" -> 8
        "十进制" -> 10
        "十六进制" -> 16
        else -> 0
    }

    /**
     * Same mapping as parseRadix. convertValues takes the source radix from this and the target
     * radix from parseRadix, so the two must change together. Any other label gives 0.
     */
    private fun getRadix(name: String): Int = when (name) {
        "二进制" -> 2
        "八进制" -> 8
        "十进制" -> 10
        "十六进制" -> 16
        else -> 0
    }


    /** Show base picker; resets input when the selected side's base changes. */
    private fun showBasePicker(type: String ) {
        if (basePicker == null) {
            basePicker =BasePickerDialog(this)
        }
        // The action is set again on every open so that it captures the type of this call, "top"
        // or "down".
        basePicker?.setAction(object : BasePickerDialog.Action {
            override fun onSelected(base: String) {
                when (type) {
                    "top" -> {
                        findViewById<TextView>(R.id.tv_top_base).text = base
                        // Input, dot count and keys reset only when the changed side is the input
                        // side. Changing the other side's base only reconverts the current value
                        // into the new base.
                        if (findViewById<TextView>(R.id.tv_top_value).isSelected) {
                            inputText = "0"
                            dotCount = 0
                            findViewById<TextView>(R.id.tv_top_value).text = inputText
                            // Both fields are reset so that a value converted under the old base
                            // does not stay on screen.
                            findViewById<TextView>(R.id.tv_down_value).text = inputText
                            applyBaseButtons(base)
                        }
                        convertValues()

                    }
                    "down" -> {
                        findViewById<TextView>(R.id.tv_down_base).text = base
                        if (findViewById<TextView>(R.id.tv_down_value).isSelected) {
                            inputText = "0"
                            dotCount = 0
                            findViewById<TextView>(R.id.tv_top_value).text = inputText
                            findViewById<TextView>(R.id.tv_down_value).text = inputText
                            applyBaseButtons(base)
                        }
                        convertValues()
                    }
                }

            }

        })
        basePicker?.show()
    }


    /**
     * Sets both value texts to colorFirst and switches the keypad to base. Callers then recolor
     * the field that is not selected.
     */
    private fun markSelectedBase(base: String?) {
        findViewById<TextView>(R.id.tv_top_value).setTextColor(
            resources.getColor(
                R.color.colorFirst
            )
        )
        findViewById<TextView>(R.id.tv_down_value).setTextColor(
            resources.getColor(
                R.color.colorFirst
            )
        )
        applyBaseButtons(base)
    }

    /**
     * Initial state: top is selected and highlighted, and the keypad follows the top base label.
     */
    private fun selectTopField() {
        findViewById<TextView>(R.id.tv_top_value).isSelected = true
        findViewById<TextView>(R.id.tv_top_value).setTextColor(
            resources.getColor(
                R.color.colorFirst
            )
        )
        findViewById<TextView>(R.id.tv_down_value)
            .setTextColor(ConverterColors.getTextColor(this))
        applyBaseButtons(findViewById<TextView>(R.id.tv_top_base).text.toString())
    }

    /**
     * Direction follows the selected field. For example, with top selected, top base 十六进制 and
     * bottom base 十进制, the text of top is passed to RadixConverter.convert(16, 10, text) and the
     * result goes to bottom.
     */
    private fun convertValues() {
        if (findViewById<TextView>(R.id.tv_top_value).isSelected) {
            val fromRadix = getRadix(findViewById<TextView>(R.id.tv_top_base).text.toString())
            val toRadix = parseRadix(findViewById<TextView>(R.id.tv_down_base).text.toString())
            val converted = if (fromRadix != toRadix) {
                // Only the exact text "0" skips the converter. "0." is still passed to
                // RadixConverter.
                if(findViewById<TextView>(R.id.tv_top_value).text.toString() != "0"){
                    RadixConverter.convert(
                        fromRadix,
                        toRadix,
                        findViewById<TextView>(R.id.tv_top_value).text.toString()
                    )
                }else{
                    findViewById<TextView>(R.id.tv_top_value).text.toString()
                }

            } else {
                // Equal radixes copy the text unchanged. An unknown label on both sides gives 0
                // and 0, so it also copies.
                findViewById<TextView>(R.id.tv_top_value).text.toString()
            }
            findViewById<TextView>(R.id.tv_down_value).text = converted
        }

        // Mirror of the top branch, converting from the bottom base into the top field.
        if (findViewById<TextView>(R.id.tv_down_value).isSelected) {
            val fromRadix = getRadix(findViewById<TextView>(R.id.tv_down_base).text.toString())
            val toRadix = parseRadix(findViewById<TextView>(R.id.tv_top_base).text.toString())
            val converted =  if (fromRadix != toRadix) {

                if(findViewById<TextView>(R.id.tv_down_value).text.toString() != "0"){
                    RadixConverter.convert(
                        fromRadix,
                        toRadix,
                        findViewById<TextView>(R.id.tv_down_value).text.toString()
                    )
                }else{
                     findViewById<TextView>(R.id.tv_down_value).text.toString()
                }
            } else {
                findViewById<TextView>(R.id.tv_down_value).text.toString()
            }
            findViewById<TextView>(R.id.tv_top_value).text = converted
        }
    }


    /** Clear input and reset selection. */
    private fun clearSelection() {
        // Leaves neither field selected. Both click handlers select one again right after calling
        // this.
        inputText = "0"
        dotCount = 0
        findViewById<TextView>(R.id.tv_top_value).isSelected = false
        findViewById<TextView>(R.id.tv_down_value).isSelected = false
    }

    /** Enable/disable pad buttons by base. */
    private fun applyBaseButtons(base: String?) {

        // A label that matches no branch leaves every key in its previous enabled state.
        when (base) {
            "二进制" -> {
                for (i in 0..9) {
                    val button = findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i])
                    // Binary allows only digit keys 0 and 1, and all letter keys are disabled.
                    if (i != 0 && i != 1) {
                        button.isEnabled = false
                        button.alpha = 0.3f
                    } else {
                        button.isEnabled = true
                        button.alpha = 1.0f
                    }
                }
                for (i in 0..5) {
                    val button = findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i])
                    button.isEnabled = false
                    button.alpha = 0.3f
                }
            }
            "八进制" -> {
                for (i in 0..9) {
                    val button = findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i])
                    // Octal disables digit keys 8 and 9.
                    if (i == 8 || i == 9) {
                        button.isEnabled = false
                        button.alpha = 0.3f
                    } else {
                        button.isEnabled = true
                        button.alpha = 1.0f
                    }
                }
                for (i in 0..5) {
                    val button = findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i])
                    button.isEnabled = false
                    button.alpha = 0.3f
                }
            }
            "十进制" -> {
                for (i in 0..9) {
                    val button = findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i])
                    button.isEnabled = true
                    button.alpha = 1.0f
                }
                for (i in 0..5) {
                    val button = findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i])
                    button.isEnabled = false
                    button.alpha = 0.3f
                }
            }
            "十六进制" -> {
                for (i in 0..9) {
                    val button = findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i])
                    button.isEnabled = true
                    button.alpha = 1.0f
                }
                // Only hexadecimal enables the six letter keys.
                for (i in 0..5) {
                    val button = findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i])
                    button.isEnabled = true
                    button.alpha = 1.0f
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.acitivity_base_converter
    }


    override fun initListeners() {
        selectTopField()

        /** Wire number/letter inputs. */
        for (i in 0..9) {

            // Each button types its own index as a digit, so buttonIds[i] must be the key for
            // digit i.
            findViewById<TextView>(KeypadButtons.CALCULATOR.buttonIds[i]).setOnClickListener {
                appendInput("$i")
            }

        }


        for (i in 0..5) {

            findViewById<TextView>(KeypadButtons.LATTER.buttonIds[i]).setOnClickListener {
                appendInput(hexLetters[i])
            }

        }

        findViewById<EraseView>(R.id.calc_btn_erase).setOnEraseListener(object :
            EraseView.OnEraseListener {
            override fun onErase() {
                // At "0" nothing is removed. The dot count is cleared and the value is
                // re-rendered.
                if (inputText == "0") {
                    dotCount = 0
                    renderInput()
                    return
                }
                // Removing the decimal point allows a new one to be entered
                if (inputText.endsWith("."))
                    dotCount = 0
                // Drops the last character, for example "1A." becomes "1A". Erasing a single
                // character leaves "", which renderInput shows as "0".
                inputText = inputText.substring(0, inputText.length - 1)
                renderInput()
            }

        })

           /** Clear button: reset input. */
        findViewById<TextView>(R.id.calc_btn_clear).setOnClickListener {
            inputText = "0"
            dotCount = 0

            // Re-renders, which also writes "0" into the other field through convertValues when
            // the bases differ.
            renderInput()
        }

        /** Decimal point: allow only one. */
        findViewById<TextView>(R.id.calc_btn_decimal).setOnClickListener {
            // After the first point, further presses only re-render. A point typed on "0" gives
            // "0.", which appendInput then keeps as a prefix.
            if (dotCount == 0) {
                inputText += "."
                dotCount++
            }
            renderInput()
        }
    }

    /** Append digit/letter, ignoring leading zero. */
    private fun appendInput(char: String) {
        // For example, "0" then "5" gives "5" rather than "05", while "0." then "5" gives "0.5".
        if (inputText == "0")
            inputText = ""
        inputText += char
        renderInput()
    }

    override fun initView(savedInstanceState: Bundle?) {


        TopBarHelper.fitTopBar(this, findViewById<RelativeLayout>(R.id.rl_top))
        TopBarHelper.setStatusBarMode(this, true)

        findViewById<TextView>(R.id.tv_title).text = "进制转换"

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_top_base).setOnClickListener {
            // The picker opens only from the callback passed to requestStoragePermission.
            requestStoragePermission{
                showBasePicker("top")
            }

        }

        findViewById<TextView>(R.id.tv_down_base).setOnClickListener {
            requestStoragePermission{
                showBasePicker("down")
            }

        }




        // Tapping the field that is already selected does nothing. Otherwise inputText goes back
        // to "0", the keypad follows the top base and top becomes the input side. Both texts keep
        // their old values until the next key press, which starts again from "0".
        findViewById<TextView>(R.id.tv_top_value).setOnClickListener {
            if(findViewById<TextView>(R.id.tv_top_value).isSelected){
                return@setOnClickListener
            }
                clearSelection()
                markSelectedBase(findViewById<TextView>(R.id.tv_top_base).text.toString())
                findViewById<TextView>(R.id.tv_top_value).isSelected = true
                findViewById<TextView>(R.id.tv_top_value).setTextColor(
                    resources.getColor(
                        R.color.colorFirst
                    )
                )
                findViewById<TextView>(R.id.tv_down_value)
                    .setTextColor(ConverterColors.getTextColor(this))


        }

        // Mirror of the top handler, making the bottom field the input side under its own base.
        findViewById<TextView>(R.id.tv_down_value).setOnClickListener {
            if(findViewById<TextView>(R.id.tv_down_value).isSelected){
                return@setOnClickListener
            }
                clearSelection()
                markSelectedBase(findViewById<TextView>(R.id.tv_down_base).text.toString())
                findViewById<TextView>(R.id.tv_down_value).isSelected = true
                findViewById<TextView>(R.id.tv_down_value).setTextColor(
                    resources.getColor(
                        R.color.colorFirst
                    )
                )
                findViewById<TextView>(R.id.tv_top_value)
                    .setTextColor(ConverterColors.getTextColor(this))


        }


    }

}
