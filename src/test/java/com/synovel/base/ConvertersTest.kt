/*
 * Exercises the calculator-style converters through their on-screen keys. BaseConverterActivity
 * converts between two sides, each with a base picked from a list, and enables only the keys valid
 * for the input side's base. UnitConverterActivity with type 9 converts temperatures through a
 * unit picked in UnitSelectActivity. The last test hosts ToolsFragment and checks which screen
 * each row starts.
 */
package com.synovel.base

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.health.menu.cards.ToolsFragment
import app.support.util.getStoragePermissions
import com.app.main.tools.BmiActivity
import com.app.main.tools.HealthIndexActivity
import com.app.main.tools.HeightWeightActivity
import com.mh.scan.jingchun.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConvertersTest {
    @Before
    fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*getStoragePermissions())

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }
    /**
     * Opens the list dialog behind a view and clicks one entry. The results below show that index
     * 1 gives octal, 2 decimal and 3 hexadecimal.
     */
    private fun Activity.pick(id: Int, index: Int) {
        tap(id)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
    }
    private fun Activity.enabled(vararg ids: Int) = ids.map { findViewById<View>(it).isEnabled }

    @Test
    fun radixConvertsBothWaysAndLimitsTheKeypadToTheInputBase() {
        val a = Robolectric.buildActivity(BaseConverterActivity::class.java).setup().get()
        // The screen opens with binary input on the top side, so only 0 and 1 are enabled.
        assertEquals(listOf(true, true, false, false), a.enabled(R.id.calc_btn_0, R.id.calc_btn_1, R.id.calc_btn_2, R.id.calc_btn_a))
        a.tap(R.id.calc_btn_1, R.id.calc_btn_0, R.id.calc_btn_1, R.id.calc_btn_0)
        assertEquals("10", a.text(R.id.tv_down_value))
        // The second point is ignored; binary 1010.1 is 8 + 2 + 0.5 = 10.5 in decimal.
        a.tap(R.id.calc_btn_decimal, R.id.calc_btn_decimal, R.id.calc_btn_1)
        assertEquals("1010.1" to "10.5", a.text(R.id.tv_top_value) to a.text(R.id.tv_down_value))
        a.tap(R.id.tv_down_value, R.id.calc_btn_1, R.id.calc_btn_0)
        assertEquals("1010", a.text(R.id.tv_top_value))
        // Changing the base of the input side, here to hexadecimal, clears its entry to 0.
        a.pick(R.id.tv_down_base, 3)
        assertEquals("0", a.text(R.id.tv_down_value))
        // F is erased and A (10) typed, so the top shows binary 1010.
        a.tap(R.id.calc_btn_f, R.id.calc_btn_erase, R.id.calc_btn_a)
        assertEquals("1010", a.text(R.id.tv_top_value))
        // Choosing octal for the output side converts it: 10 = 1·8 + 2 gives 12.
        a.pick(R.id.tv_top_base, 1)
        assertEquals("12", a.text(R.id.tv_top_value))
        a.tap(R.id.tv_top_value)
        assertEquals(listOf(true, false, false), a.enabled(R.id.calc_btn_7, R.id.calc_btn_8, R.id.calc_btn_f))
    }

    @Test
    fun radixOutputSideBaseKeepsTheEntryAndTheDecimalSideOpensTheDigitsOnly() {
        val a = Robolectric.buildActivity(BaseConverterActivity::class.java).setup().get()
        a.tap(R.id.calc_btn_1, R.id.calc_btn_1, R.id.calc_btn_1, R.id.calc_btn_1)
        // Changing the output side's base keeps the binary 1111 and shows 15 as F. The input stays
        // binary, so 2 and F stay disabled.
        a.pick(R.id.tv_down_base, 3)
        assertEquals("1111" to "F", a.text(R.id.tv_top_value) to a.text(R.id.tv_down_value))
        assertEquals(listOf(false, false), a.enabled(R.id.calc_btn_2, R.id.calc_btn_f))
        a.pick(R.id.tv_down_base, 2)
        a.tap(R.id.tv_down_value)
        assertEquals(listOf(true, true, false), a.enabled(R.id.calc_btn_8, R.id.calc_btn_9, R.id.calc_btn_a))
    }

    @Test
    fun radixDecimalPointOpensAgainAfterASideSwitchOrANewInputBase() {
        val a = Robolectric.buildActivity(BaseConverterActivity::class.java).setup().get()
        // Switching to the decimal side allows a point again after one was used on the top side.
        a.tap(R.id.calc_btn_1, R.id.calc_btn_decimal, R.id.calc_btn_1, R.id.tv_down_value, R.id.calc_btn_2, R.id.calc_btn_decimal, R.id.calc_btn_5)
        assertEquals("2.5", a.text(R.id.tv_down_value))
        // Re-picking the input side's base resets its entry, so the point can be typed again,
        // giving 0.5.
        a.pick(R.id.tv_down_base, 2)
        a.tap(R.id.calc_btn_decimal, R.id.calc_btn_5)
        assertEquals("0.5", a.text(R.id.tv_down_value))
    }

    @Test
    fun temperatureStopsAtTenIntegerOrTenDecimalDigitsAndPrintsLongResultsAsDouble() {
        val a = Robolectric.buildActivity(UnitConverterActivity::class.java, Intent().putExtra("type", 9)).setup().get()
        // The eleventh 1 is dropped. The result is 1111111111 × 1.8 + 32 = 2000000031.8, shown in
        // exponent form.
        repeat(11) { a.tap(R.id.calc_btn_1) }
        assertEquals("1111111111" to "2.0000000318E9", a.text(R.id.tv_top_value) to a.text(R.id.tv_down_value))
        a.tap(R.id.calc_btn_clear, R.id.calc_btn_decimal)
        repeat(11) { a.tap(R.id.calc_btn_1) }
        assertEquals("0.1111111111", a.text(R.id.tv_top_value))
        a.tap(R.id.calc_btn_erase)
        // After the erase, 0.111111111 × 1.8 + 32 = 32.1999999998.
        assertEquals("0.111111111" to "32.1999999998", a.text(R.id.tv_top_value) to a.text(R.id.tv_down_value))
    }

    @Test
    fun temperatureConvertsThroughThePickedUnitAndClears() {
        val a = Robolectric.buildActivity(UnitConverterActivity::class.java, Intent().putExtra("type", 9)).setup().get()
        a.tap(R.id.tv_down_select)
        val request = shadowOf(a).nextStartedActivityForResult
        // The picker is started for a result with request code 4098 and the converter's type
        // passed as unitType.
        assertEquals(4098 to 9, request.requestCode to request.intent.getIntExtra("unitType", 0))
        val select = Robolectric.buildActivity(UnitSelectActivity::class.java, request.intent).setup().get()
        (select.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 2, 0)
        // Item 2 of the picker's list is fed back as the result; 100 then gives 373.15, which is
        // 100 + 273.15.
        shadowOf(a).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("开尔文" to "K", a.text(R.id.tv_down_select) to a.text(R.id.tv_down_unit))
        a.tap(R.id.calc_btn_1, R.id.calc_btn_0, R.id.calc_btn_0)
        assertEquals("373.15", a.text(R.id.tv_down_value))
        a.tap(R.id.tv_down_select)
        (select.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 1, 0)
        // The same picker activity is reused with item 1 and its result sent with RESULT_OK; 100 ×
        // 1.8 + 32 = 212.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(select).resultIntent)
        assertEquals("212", a.text(R.id.tv_down_value))
        a.tap(R.id.calc_btn_clear)
        // Clear returns the entry to 0, which converts to 32.
        assertEquals("0" to "32", a.text(R.id.tv_top_value) to a.text(R.id.tv_down_value))
    }

    @Test
    fun toolsPageOpensEachScreen() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ToolsFragment()).commitNow()
        val rows = listOf(R.id.cl_stature, R.id.cl_bmi, R.id.cl_heath, R.id.cl_conversion_scale, R.id.cl_conversion_temp)
        // Each row is tapped in turn and the activity it started is collected.
        val opened = rows.map { host.tap(it); shadowOf(host).nextStartedActivity }
        assertEquals(listOf(HeightWeightActivity::class.java, BmiActivity::class.java, HealthIndexActivity::class.java,
            BaseConverterActivity::class.java, UnitConverterActivity::class.java).map { it.name }, opened.map { it.component!!.className })
        // The temperature row passes type 9, the value the temperature tests start
        // UnitConverterActivity with.
        assertEquals(9, opened.last().getIntExtra("type", 0))
    }
}
