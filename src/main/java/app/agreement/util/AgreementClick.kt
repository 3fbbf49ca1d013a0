package app.agreement.util

/** What runs when an agreement link is tapped; the splash sets it before its animation. */
private var onAgreementClick: () -> Unit = {}

fun setOnAgreementClick(block: () -> Unit) {
    onAgreementClick = block
}
