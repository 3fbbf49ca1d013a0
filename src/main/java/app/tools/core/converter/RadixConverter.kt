package app.tools.core.converter

import java.math.BigDecimal
import java.math.BigInteger

/** Converts a number, fraction included, between bases 2, 8, 10 and 16. */
object RadixConverter {
    /** Fraction digits kept when the fraction does not end in the target base. */
    private const val FRACTION_DIGITS = 10

    fun convert(from: Int, to: Int, text: String): String {
        val point = text.indexOf('.')
        val whole = if (point < 0) text else text.substring(0, point)
        // 1/2, 1/8, 1/10 and 1/16 all end in decimal, so the fraction is read exactly.
        var fraction = BigDecimal.ZERO
        var place = BigDecimal.ONE
        if (point >= 0) {
            for (c in text.substring(point + 1)) {
                place = place.divide(BigDecimal(from))
                fraction = fraction.add(place.multiply(BigDecimal(Character.digit(c, from))))
            }
        }
        val result = StringBuilder(BigInteger(whole, from).toString(to).uppercase())
        if (fraction.signum() > 0) {
            result.append('.')
            var digits = 0
            while (fraction.signum() > 0 && digits++ < FRACTION_DIGITS) {
                fraction = fraction.multiply(BigDecimal(to))
                val digit = fraction.toInt()
                result.append(Character.forDigit(digit, to).uppercaseChar())
                fraction = fraction.subtract(BigDecimal(digit))
            }
        }
        return result.toString()
    }
}
