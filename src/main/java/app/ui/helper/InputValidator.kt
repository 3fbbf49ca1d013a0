package app.ui.helper

/** The app's one number check for the calculators' inputs. */
object InputValidator {
    private val NUMBER = Regex("-?[0-9]+(\\.[0-9]+)?")

    /** True when [text] is a plain decimal number, such as "170" or "65.5". */
    fun isValidNumber(text: String): Boolean = NUMBER.matches(text)
}
