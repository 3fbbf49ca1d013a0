package com.app.main.tools

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lanmenex.photo.ui.IncomeTaxResultActivity
import com.mh.scan.jingchun.R
import common.dialog.core.InfoDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalculatorsTest {
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.pick(id: Int, index: Int) {
        tap(id)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
    }

    @Test
    fun bmiShowsValueStandardWeightAndBandAndRejectsBadInput() {
        val a = Robolectric.buildActivity(BmiActivity::class.java).setup().get()
        a.type(R.id.et_height, "170")
        a.type(R.id.et_weight, "6.5.")
        a.tap(R.id.bt_js)
        assertEquals("输入的数字不合法！", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.findViewById<View>(R.id.con_result).visibility)
        a.type(R.id.et_weight, "65")
        a.tap(R.id.bt_js)
        assertEquals(listOf("22.49", "63.00", "正常"), listOf(a.text(R.id.tv_bmi_value), a.text(R.id.tv_bz_weight), a.text(R.id.tv_zk)))
        a.tap(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.con_result).visibility)
        assertEquals("", a.text(R.id.et_height))
    }

    private fun health(sex: Int, level: Int, height: String, weight: String, waist: String): HealthIndexActivity {
        val a = Robolectric.buildActivity(HealthIndexActivity::class.java).setup().get()
        a.type(R.id.et_height, height)
        a.type(R.id.et_weight, weight)
        a.type(R.id.et_old, "30")
        a.type(R.id.et_yw, waist)
        a.pick(R.id.rl_select_dj, level)
        a.pick(R.id.rl_select_sex, sex)
        a.tap(R.id.bt_js)
        return a
    }

    @Test
    fun healthIndexForBothSexesAndTheNegativeFatNotice() {
        val man = health(0, 0, "175", "70", "90")
        assertEquals("男", man.text(R.id.tv_select_sex))
        assertEquals(listOf("23.00%", "1648.75大卡", "1978.50大卡"),
            listOf(man.text(R.id.tv_ber_value), man.text(R.id.tv_bmr_value), man.text(R.id.tv_kll_value)))
        val woman = health(1, 2, "165", "60", "80")
        assertEquals(listOf("32.00%", "1320.25大卡", "2046.39大卡"),
            listOf(woman.text(R.id.tv_ber_value), woman.text(R.id.tv_bmr_value), woman.text(R.id.tv_kll_value)))
        val thin = health(0, 0, "175", "70", "60")
        assertTrue(ShadowDialog.getLatestDialog() is InfoDialog)
        assertEquals(View.GONE, thin.findViewById<View>(R.id.ll_result).visibility)
    }

    @Test
    fun idealFigureInCentimetresAndInches() {
        val a = Robolectric.buildActivity(HeightWeightActivity::class.java).setup().get()
        a.type(R.id.et_height, "170")
        a.tap(R.id.bt_js)
        assertEquals(listOf("63.00kg", "62.90cm", "52.00cm", "30.60cm"),
            listOf(a.text(R.id.tv_bz_weight), a.text(R.id.tv_bz_yw), a.text(R.id.tv_bz_dt), a.text(R.id.tv_bz_xt)))
        a.pick(R.id.rl_select_unit, 1)
        a.type(R.id.et_height, "70")
        a.tap(R.id.bt_js)
        assertEquals(listOf("in", "英寸", "70.02kg"), listOf(a.text(R.id.tv_height_unit), a.text(R.id.tv_select_unit), a.text(R.id.tv_bz_weight)))
        a.tap(R.id.tv_reset)
        assertEquals("cm", a.text(R.id.tv_height_unit))
    }

    private fun tax(income: String, salary: String): List<String> {
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.mh.scan.jingchun", IncomeTaxResultActivity::class.java.name)
            .putExtra("preTaxIncome", income).putExtra("monthSalary", salary)
        val a = Robolectric.buildActivity(IncomeTaxResultActivity::class.java, intent).setup().get()
        return listOf(a.text(R.id.tv_incomeTax), a.text(R.id.tv_hand_salary), a.text(R.id.tv_preTaxIncome))
    }

    @Test
    fun incomeTaxAboveAndAtOrBelow3500() {
        assertEquals(listOf("11445.00", "48555.00", "60000.00"), tax("60000", "5000"))
        assertEquals(listOf("3545.00", "32955.00", "36500.00"), tax("36500", "3000"))
    }
}
