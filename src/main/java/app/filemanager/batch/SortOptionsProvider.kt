/*
 * Runs prepare when invoked as a no-argument function.
 */
package app.filemanager.batch

object SortOptionsProvider : () -> Unit {
    override fun invoke() {
        prepare()
    }

    // Does nothing.
    fun prepare() {
    }
}
