/*
 * Shows a personal income tax result from two intent string extras. populateSalaryViews parses
 * them into the preTaxIncome and monthSalary fields, derives a monthly figure, and passes it to
 * calculateIncomeTax. It then writes take-home pay, tax and pre-tax income into three text views
 * at two decimals, half-up. initView sets up the top bar, title and back button, and
 * contentLayoutId names the layout those view ids come from.
 */
package com.lanmenex.photo.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mh.scan.jingchun.R
import com.lanmenex.photo.base.BaseActivity2
import java.math.BigDecimal
import app.ui.util.TopBarHelper

/**
 * Personal income tax result page: reads the pre-tax income and the monthly
 * salary passed in on the intent, runs a seven-bracket progressive table, and
 * shows take-home pay (pre-tax income minus the computed tax).
 */
@Suppress("SameParameterValue", "DEPRECATION")
class IncomeTaxResultActivity : BaseActivity2() {
    /**
     * Filled from the "preTaxIncome" extra; calculateIncomeTax reads this field directly, so it
     * must be set before that method runs.
     */
    @JvmField
    var preTaxIncome: BigDecimal? = null
    /**
     * Raw "monthSalary" extra, compared with 3500 to choose how the monthly figure is derived.
     */
    @JvmField
    var monthSalary: String? = null

    /**
     * The argument only selects the tier; the tax itself is preTaxIncome times the tier rate minus
     * its deduction. Branches are tested in order, so a shared boundary such as 4500 takes the
     * lower tier.
     */
    fun calculateIncomeTax(bigDecimal: BigDecimal): BigDecimal {
        // 3% / 10% / 20% / 25% / 30% / 35% / 45% tiers, each with its quick deduction.
        return when {
            bigDecimal.toDouble() <= 1500 -> preTaxIncome!!.multiply(BigDecimal("0.03"))
            bigDecimal.toDouble() in 1500.0..4500.0 -> preTaxIncome!!.multiply(BigDecimal("0.1")).subtract(BigDecimal("105"))
            bigDecimal.toDouble() in 4500.0..9000.0 -> preTaxIncome!!.multiply(BigDecimal("0.2")).subtract(BigDecimal("555"))
            bigDecimal.toDouble() in 9000.0..35000.0 -> preTaxIncome!!.multiply(BigDecimal("0.25")).subtract(BigDecimal("1005"))
            bigDecimal.toDouble() in 35000.0..55000.0 -> preTaxIncome!!.multiply(BigDecimal("0.3")).subtract(BigDecimal("2755"))
            bigDecimal.toDouble() in 55000.0..80000.0 -> preTaxIncome!!.multiply(BigDecimal("0.35")).subtract(BigDecimal("5505"))
            bigDecimal.toDouble() > 80000 -> preTaxIncome!!.multiply(BigDecimal("0.45")).subtract(BigDecimal("13505"))
            else -> BigDecimal.ZERO
        }
    }

    override fun populateSalaryViews() {
        // BigDecimal(String) throws if the extra is missing or not a number.
        preTaxIncome =
            BigDecimal(intent.getStringExtra("preTaxIncome"))
        monthSalary = intent.getStringExtra("monthSalary")
        if (preTaxIncome != null) {
            val incomeTax =
                if (java.lang.Double.parseDouble(
                        monthSalary
                    ) > 3500
                ) {
                    // Above 3500 the monthly figure is preTaxIncome / 12 at two decimals:
                    // preTaxIncome 120000 gives 10000.00, the 25% tier, tax 120000 × 0.25 − 1005 =
                    // 28995, take-home 91005.00.
                    calculateIncomeTax(
                        preTaxIncome!!.divide(
                            BigDecimal("12"),
                            2,
                            BigDecimal.ROUND_HALF_UP
                        )
                    )
                } else {
                    // Otherwise the shortfall 3500 − monthSalary is subtracted first: salary 3000
                    // and preTaxIncome 60000 give 59500 / 12 = 4958.33, the 20% tier, tax 60000 ×
                    // 0.2 − 555 = 11445.
                    calculateIncomeTax(
                        preTaxIncome!!.subtract(
                            BigDecimal(
                                3500 - java.lang.Double.parseDouble(
                                    monthSalary
                                )
                            )
                        ).divide(BigDecimal("12"), 2, BigDecimal.ROUND_HALF_UP)
                    )
                }
            // The difference is computed at full precision and rounded only for display.
            findViewById<TextView>(R.id.tv_hand_salary).text = preTaxIncome!!.subtract(incomeTax).setScale(
                2,
                BigDecimal.ROUND_HALF_UP
            ).toString()
            findViewById<TextView>(R.id.tv_incomeTax).text = incomeTax.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            findViewById<TextView>(R.id.tv_preTaxIncome).text = preTaxIncome!!.setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        }
    }

    override val contentLayoutId: Int
        get() = R.layout.activity_income_tax_result

    override fun initView(bundle: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        TopBarHelper.fitTopBar(this, rlTop)
        TopBarHelper.setStatusBarMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "个人所得税计算结果"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
