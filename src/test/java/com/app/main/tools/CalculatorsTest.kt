/*
 * Drives the calculator screens through their views under Robolectric: BMI, health index, ideal
 * figure and the income-tax result. Small Activity extensions type into fields, read text, click
 * views and pick list items, so each test reads like one user session on a single activity.
 * Results are checked on their formatted strings. Refusals are checked on the latest toast and on
 * the result area staying GONE.
 */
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
    /**
     * The selector has to be tapped first so that its list dialog exists; then the item at index
     * is clicked in the most recent AlertDialog.
     */
    private fun Activity.pick(id: Int, index: Int) {
        tap(id)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
    }

    @Test
    fun bmiShowsValueStandardWeightAndBandAndRejectsBadInput() {
        val a = Robolectric.buildActivity(BmiActivity::class.java).setup().get()
        a.type(R.id.et_height, "170")
        // "6.5." has two dots and is not a number, so the invalid-number toast appears and no
        // result is shown.
        a.type(R.id.et_weight, "6.5.")
        a.tap(R.id.bt_js)
        assertEquals("输入的数字不合法！", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.findViewById<View>(R.id.con_result).visibility)
        a.type(R.id.et_weight, "65")
        a.tap(R.id.bt_js)
        // 65 / 1.70² = 22.49, and the standard weight is (170 − 100) × 0.9 = 63.00.
        assertEquals(listOf("22.49", "63.00", "正常"), listOf(a.text(R.id.tv_bmi_value), a.text(R.id.tv_bz_weight), a.text(R.id.tv_zk)))
        a.tap(R.id.tv_reset)
        assertEquals(View.GONE, a.findViewById<View>(R.id.con_result).visibility)
        assertEquals("", a.text(R.id.et_height))
    }

    /**
     * The age is fixed at 30, and the activity level is picked before the sex; both picks are list
     * indexes.
     */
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
        // The expected values fit 10 × 70 + 6.25 × 175 − 5 × 30 + 5 = 1648.75, and 1978.50 is 1.2
        // × 1648.75 at level 0.
        assertEquals(listOf("23.00%", "1648.75大卡", "1978.50大卡"),
            listOf(man.text(R.id.tv_ber_value), man.text(R.id.tv_bmr_value), man.text(R.id.tv_kll_value)))
        val woman = health(1, 2, "165", "60", "80")
        // For the woman, 10 × 60 + 6.25 × 165 − 5 × 30 − 161 = 1320.25, and 2046.39 is about 1.55
        // × 1320.25 at level 2.
        assertEquals(listOf("32.00%", "1320.25大卡", "2046.39大卡"),
            listOf(woman.text(R.id.tv_ber_value), woman.text(R.id.tv_bmr_value), woman.text(R.id.tv_kll_value)))
        // Only the waist differs from the first case, yet the outcome is an InfoDialog with the
        // result area hidden.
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
        // 70 in is 177.8 cm, and (177.8 − 100) × 0.9 = 70.02, so the weight is worked out from the
        // height in centimetres.
        assertEquals(listOf("in", "英寸", "70.02kg"), listOf(a.text(R.id.tv_height_unit), a.text(R.id.tv_select_unit), a.text(R.id.tv_bz_weight)))
        a.tap(R.id.tv_reset)
        assertEquals("cm", a.text(R.id.tv_height_unit))
    }

    /**
     * Starts the result screen directly with both inputs as String extras. Returns the tax,
     * take-home pay and pre-tax income as displayed.
     */
    private fun tax(income: String, salary: String): List<String> {
        val intent = Intent(Intent.ACTION_VIEW).setClassName("com.mh.scan.jingchun", IncomeTaxResultActivity::class.java.name)
            .putExtra("preTaxIncome", income).putExtra("monthSalary", salary)
        val a = Robolectric.buildActivity(IncomeTaxResultActivity::class.java, intent).setup().get()
        return listOf(a.text(R.id.tv_incomeTax), a.text(R.id.tv_hand_salary), a.text(R.id.tv_preTaxIncome))
    }

    @Test
    fun incomeTaxAboveAndAtOrBelow3500() {
        // In both cases tax plus take-home equals the pre-tax income: 11445 + 48555 = 60000 and
        // 3545 + 32955 = 36500.
        assertEquals(listOf("11445.00", "48555.00", "60000.00"), tax("60000", "5000"))
        assertEquals(listOf("3545.00", "32955.00", "36500.00"), tax("36500", "3000"))
    }

    /** Types each bad value, taps calculate, puts the good value back; gives the toasts. */
    private fun Activity.refusals(vararg cases: Triple<Int, String, String>) = cases.map { (id, bad, good) ->
        type(id, bad)
        tap(R.id.bt_js)
        // Restoring the good value means each later case fails on its own field only, so the
        // toasts line up one-to-one with the cases.
        type(id, good)
        ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun bmiBoundsOfHeightAndWeightAndEachBandFromItsLowerBound() {
        val a = Robolectric.buildActivity(BmiActivity::class.java).setup().get()
        // At a height of 100 cm the BMI equals the weight in kilograms, so each weight below is
        // itself the BMI at a band edge.
        a.type(R.id.et_height, "100")
        assertEquals(listOf("条件不足！", "请输入正常的身高！", "请输入正常的体重！"), a.refusals(Triple(R.id.et_weight, "", "1"),
            Triple(R.id.et_height, "49", "100"), Triple(R.id.et_weight, "301", "1")))
        val bands = listOf("18.49", "18.5", "23", "30").map { a.type(R.id.et_weight, it); a.tap(R.id.bt_js); a.text(R.id.tv_zk) + a.text(R.id.tv_jb) }
        // 18.49 still falls in the lowest band, while 18.5, 23 and 30 each open the next band.
        assertEquals(listOf("偏瘦低", "正常低", "过重略高", "肥胖高"), bands)
    }

    @Test
    fun healthIndexChecksEachInputThenBothPicksAndResetClearsThePicks() {
        val a = health(0, 0, "175", "70", "90")
        assertEquals(listOf("条件不足！", "输入的数字不合法！", "请输入正常的身高！", "请输入正常的体重！", "请输入正常的年龄！", "请输入正常的腰围！"),
            a.refusals(Triple(R.id.et_yw, "", "90"), Triple(R.id.et_old, "3.0.", "30"), Triple(R.id.et_height, "301", "175"),
                Triple(R.id.et_weight, "0", "70"), Triple(R.id.et_old, "151", "30"), Triple(R.id.et_yw, "100.5", "90")))
        // Reset clears the text fields as well as both picks, so the inputs are typed again; the
        // missing picks are then reported level first, then sex.
        a.tap(R.id.tv_reset)
        listOf(R.id.et_height to "175", R.id.et_weight to "70", R.id.et_old to "30", R.id.et_yw to "90").forEach { a.type(it.first, it.second) }
        a.tap(R.id.bt_js)
        assertEquals("请选择运动等级！", ShadowToast.getTextOfLatestToast())
        a.pick(R.id.rl_select_dj, 4)
        a.tap(R.id.bt_js)
        assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast())
        a.pick(R.id.rl_select_sex, 0)
        a.tap(R.id.bt_js)
        // 3132.63 is 1.9 × 1648.75, the same man's BMR at level index 4.
        assertEquals("3132.63大卡", a.text(R.id.tv_kll_value))
    }

    @Test
    fun idealFigureChecksTheHeightInCentimetresWhateverTheUnit() {
        val a = Robolectric.buildActivity(HeightWeightActivity::class.java).setup().get()
        assertEquals(listOf("条件不足！", "输入的数字不合法！", "请输入正常的身高！"), a.refusals(Triple(R.id.et_height, "", ""),
            Triple(R.id.et_height, "17a", ""), Triple(R.id.et_height, "251", "")))
        a.pick(R.id.rl_select_unit, 1)
        // 100 in is 254 cm, above the 251 cm refused above, so the height limit applies after
        // conversion to centimetres.
        a.type(R.id.et_height, "100")
        a.tap(R.id.bt_js)
        assertEquals("请输入正常的身高！", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.findViewById<View>(R.id.ll_result).visibility)
    }

    @Test
    fun incomeTaxEachBracketKeepsItsUpperBound() {
        val monthly = listOf(1500, 4500, 9000, 35000, 55000, 80000, 80001)
        // Each monthly figure is multiplied by 12 to give the pre-tax income. For example, 1500
        // gives "18000", and its tax of 540.00 is 3 % of that.
        assertEquals(listOf("540.00", "5295.00", "21045.00", "103995.00", "195245.00", "330495.00", "418500.40"),
            monthly.map { tax("${it * 12}", "5000")[0] })
        // monthly bases just above 35000 and 55000 fall in the 30 % and 35 % tiers
        assertEquals(listOf("123246.80", "225497.10"), listOf(tax("420006", "40000")[0], tax("660006", "40000")[0]))
    }
}
