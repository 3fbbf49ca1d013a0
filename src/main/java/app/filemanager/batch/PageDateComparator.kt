/*
 * Orders items by their SessionState timestamp, smaller first, for sorting pages by date.
 */
package app.filemanager.batch

import app.session.data.SessionState
import java.util.Comparator

class PageDateComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aData = (a as SessionState).timestamp
        val bData = (b as SessionState).timestamp
        return compareValues(aData, bData)
    }
}
