package app.filemanager.batch

import app.session.data.SessionState

class TimestampComparator<T> : Comparator<T> {

    /**
     * Throws ClassCastException for anything other than SessionState. A null timestamp sorts first.
     */
    override fun compare(a: T, b: T): Int {
        val stateA = a as SessionState
        val stateB = b as SessionState

        return compareValues(stateA.timestamp, stateB.timestamp)
    }
}
