/*
 * Compares items by SessionState title; each item must be a SessionState or the cast throws.
 */
package app.filemanager.batch

import app.session.data.SessionState
import java.util.Comparator

class PageNameOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as SessionState).title, (b as SessionState).title)
    }
}
