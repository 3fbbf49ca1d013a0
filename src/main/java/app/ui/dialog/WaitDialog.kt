package app.ui.dialog

/** The app-wide waiting state that the token request sets when it ends (true once a token is had). */
object WaitDialog {
    @Volatile
    var loaded = false
        private set

    fun setLoading(loading: Boolean) {
        loaded = loading
    }
}
