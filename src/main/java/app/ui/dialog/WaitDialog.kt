package app.ui.dialog

/** The app-wide waiting state that the token request reports when it ends; nothing in the app waits on it. */
object WaitDialog {
    fun setLoading(loading: Boolean) {
    }
}
