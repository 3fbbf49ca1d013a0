/*
 * Orders items by SessionState title; a null title sorts before any non-null one.
 */
package app.filemanager.batch

import app.session.data.SessionState
import java.util.Comparator

class PageNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as SessionState).title, (b as SessionState).title)
    }
}
