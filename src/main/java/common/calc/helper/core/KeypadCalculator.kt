package common.calc.helper.core

/** The unit converter's keypad calculator: builds the typed value and reports each change to its listener. */
class KeypadCalculator {
    interface Action {
        fun onValueChanged(value: String?)

        fun onExpressionChanged(value: String?)
    }

    private var listener: Action? = null
    private var value = "0"

    fun setListener(listener: Action) {
        this.listener = listener
    }

    fun inputDigit(digit: Int) = report(if (value == "0") "$digit" else value + digit)

    fun inputDot() = report(if (value.contains(".")) value else "$value.")

    fun erase() = report(value.dropLast(1).ifEmpty { "0" })

    fun clear() = report("0")

    private fun report(text: String) {
        value = text
        listener?.onValueChanged(value)
    }
}
