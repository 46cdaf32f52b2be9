/*
 * SrItem is a plain Parcelable value, not a Room table, for one shown item: index, current value,
 * optional contrast and contrast label, unit, an AboutItem and a time. The secondary constructor
 * must read the fields in the same order that writeToParcel writes them.
 */
package com.norvavel.go.repo.local.entities

import android.os.Parcel
import android.os.Parcelable

import com.norvavel.go.repo.remote.entities.rsp.AboutItem

data class SrItem(
    var index: Int = 0,
    var current: String,
    val contrast: String? = null,
    var contrastCyc: String? = "较昨天",
    val unit: String? = null,
    var about: AboutItem? = null,
    var time: String? = null
) : Parcelable {
    /**
     * current cannot be null, so a null string read back here becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(AboutItem::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeString(current)
        parcel.writeString(contrast)
        parcel.writeString(contrastCyc)
        parcel.writeString(unit)
        // readParcelable in the constructor reads this back with AboutItem's class loader.
        parcel.writeParcelable(about, flags)
        parcel.writeString(time)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SrItem> {
        override fun createFromParcel(parcel: Parcel): SrItem {
            return SrItem(parcel)
        }

        override fun newArray(size: Int): Array<SrItem?> {
            return arrayOfNulls(size)
        }
    }
}
