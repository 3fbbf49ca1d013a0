/*
 * Converts between temperature scales by way of Kelvin: each xToKelvin parses a decimal string and
 * each kelvinToX turns Kelvin into another scale, so any pair takes two calls. Multiplication
 * comes before division, and every division rounds half up to ten decimals.
 */
package common.calc.helper.core

import java.math.BigDecimal
import java.math.RoundingMode

/** Temperature conversions to and from Kelvin; divisions keep ten decimals. */
class TemperatureConverter {
    private val zeroCelsius = BigDecimal("273.15")
    private val zeroFahrenheit = BigDecimal("459.67")
    private val four = BigDecimal(4)
    private val five = BigDecimal(5)
    private val nine = BigDecimal(9)

    /**
     * A scale is required: BigDecimal.divide without one throws for results such as 5/9 that have
     * no exact decimal form.
     */
    private fun BigDecimal.over(divisor: BigDecimal) = divide(divisor, 10, RoundingMode.HALF_UP)

    /**
     * BigDecimal(value) throws NumberFormatException when value is not a decimal number.
     */
    fun celsiusToKelvin(value: String): BigDecimal = BigDecimal(value).add(zeroCelsius)

    /**
     * Example: 32 °F gives (32 + 459.67) × 5 / 9 = 273.15 K.
     */
    fun fahrenheitToKelvin(value: String): BigDecimal = BigDecimal(value).add(zeroFahrenheit).multiply(five).over(nine)

    fun rankineToKelvin(value: String): BigDecimal = BigDecimal(value).multiply(five).over(nine)

    fun reaumurToKelvin(value: String): BigDecimal = BigDecimal(value).multiply(five).over(four).add(zeroCelsius)

    fun kelvinToCelsius(kelvin: BigDecimal): BigDecimal = kelvin.subtract(zeroCelsius)

    fun kelvinToFahrenheit(kelvin: BigDecimal): BigDecimal = kelvin.multiply(nine).over(five).subtract(zeroFahrenheit)

    fun kelvinToRankine(kelvin: BigDecimal): BigDecimal = kelvin.multiply(nine).over(five)

    /**
     * Example: 373.15 K gives (373.15 − 273.15) × 4 / 5 = 80 °Re.
     */
    fun kelvinToReaumur(kelvin: BigDecimal): BigDecimal = kelvin.subtract(zeroCelsius).multiply(four).over(five)
}
