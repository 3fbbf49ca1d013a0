package app.filemanager.batch

import app.session.data.SessionState

class TimestampComparator<T> : Comparator<T> {

    /**
     * Throws ClassCastException for anything other than SessionState. A null timestamp sorts first.
     */
    override fun compare(a: T, b: T): Int {
        val featureA = a as SessionState
        val featureB = b as SessionState

        return compareValues(featureA.timestamp, featureB.timestamp)
    }
}
