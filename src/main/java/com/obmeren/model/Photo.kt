/*
 * Carries a scan's image paths and details between screens as the Parcelable "photos" extra. The
 * parcel constructor and writeToParcel must keep the same field order, and the aliases below all
 * expose the one paths list.
 */
package com.obmeren.model

import android.os.Parcel
import android.os.Parcelable

/** The scan's images as the "photos" extra: paths, type, name, summary, page and time. */
class Photo(
    var paths: MutableList<String>?,
    var type: Int,
    var name: String,
    var summary: String,
    var page: Int,
    var time: Long
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes; a missing string becomes "" so name and
     * summary stay non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(), parcel.readInt(), parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readInt(), parcel.readLong()
    )

    /** The callers' other names for [paths]. */
    var imagePaths: MutableList<String>? get() = paths; set(value) { paths = value }
    /**
     * These return the same list object as paths, so a change made through any alias shows in all
     * of them.
     */
    val pages get() = paths
    val images get() = paths
    fun paths() = paths

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null list is written as null and read back as null by createStringArrayList.
        dest.writeStringList(paths)
        dest.writeInt(type)
        dest.writeString(name)
        dest.writeString(summary)
        dest.writeInt(page)
        dest.writeLong(time)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel) = Photo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Photo>(size)
    }
}
