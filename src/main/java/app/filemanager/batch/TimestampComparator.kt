package app.filemanager.batch

import app.session.data.SessionState as FeatureKey

class TimestampComparator<T> : Comparator<T> {

    /**
     * Throws ClassCastException for anything other than FeatureKey. A null timestamp sorts first.
     */
    override fun compare(a: T, b: T): Int {
        val featureA = a as FeatureKey
        val featureB = b as FeatureKey

        return compareValues(featureA.timestamp, featureB.timestamp)
    }
}
