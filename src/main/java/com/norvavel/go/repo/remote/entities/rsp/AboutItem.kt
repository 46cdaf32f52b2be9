/*
 * Carries a non-null label plus optional desc and grade, and can be passed as Serializable or
 * written to an Android Parcel, with CREATOR rebuilding it through the parcel constructor.
 */
package com.norvavel.go.repo.remote.entities.rsp

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class AboutItem(val label: String = "", val desc: String? = null, val grade: String? = null) : Serializable, Parcelable {
    /**
     * Reads the strings in the order writeToParcel writes them, and turns a null label into an
     * empty string so label stays non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(desc)
        parcel.writeString(grade)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AboutItem> {
        override fun createFromParcel(parcel: Parcel): AboutItem {
            return AboutItem(parcel)
        }

        override fun newArray(size: Int): Array<AboutItem?> {
            return arrayOfNulls(size)
        }
    }

}
