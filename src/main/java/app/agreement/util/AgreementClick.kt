package app.agreement.util

/** What runs when an agreement link is tapped; the splash sets it before its animation. No screen shows such a link, so nothing keeps it. */
fun setOnAgreementClick(block: () -> Unit) {
}
