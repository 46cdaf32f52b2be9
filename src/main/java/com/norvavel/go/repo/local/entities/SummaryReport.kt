/*
 * Defines a Room row for the summary_report table, holding a generated id, a user id, a time
 * string, two long timestamps and fifteen optional SrItem metrics. The same class is Parcelable so
 * a report can travel through a Parcel. The Parcel constructor and writeToParcel handle the twenty
 * fields in one fixed order, and CREATOR rebuilds an instance through that constructor. equals,
 * hashCode and toString are written out by hand and cover all twenty fields, so adding a field
 * means updating all five places.
 */
package com.norvavel.go.repo.local.entities

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * With the default id of 0, Room assigns a new key on insert. sessionTime and endTime have no
 * defaults, so every caller must supply them.
 */
@Entity(tableName = "summary_report")
data class SummaryReport(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var userId: String = "",
    var time: String? = null,
    var sessionTime: Long,
    var endTime: Long,
    var summSymmetry: SrItem? = null,
    var summNormality: SrItem? = null,
    var summStepsCount: SrItem? = null,
    var summTotalDistance: SrItem? = null,
    var summMeanVelocity: SrItem? = null,
    var summTotalWalkingTime: SrItem? = null,
    var summMeanStridePeriod: SrItem? = null,
    var summMeanStrideLength: SrItem? = null,
    var summMaxAssistanceForce: SrItem? = null,
    var summMaxAnkleRangeOfMotion: SrItem? = null,
    var summMeanAnkleRangeOfMotion: SrItem? = null,
    var summMeanAssistanceForce: SrItem? = null,
    var summUpstairsStepsCount: SrItem? = null,
    var summDownstairsStepsCount: SrItem? = null,
    var summStepsCountWAssistance: SrItem? = null,
) : YrEntity, Parcelable {
    @Ignore constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader),
        parcel.readParcelable(SrItem::class.java.classLoader)
    )

    /**
     * The order here must match the Parcel constructor field for field. Writing in a different
     * order, or skipping a field, shifts every later read onto the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(userId)
        // time is nullable, and writeString records that null so the reader can return it.
        parcel.writeString(time)
        parcel.writeLong(sessionTime)
        parcel.writeLong(endTime)
        // Each of the fifteen SrItem fields is written with writeParcelable. A null field writes a
        // null marker, which readParcelable turns back into null.
        parcel.writeParcelable(summSymmetry, flags)
        parcel.writeParcelable(summNormality, flags)
        parcel.writeParcelable(summStepsCount, flags)
        parcel.writeParcelable(summTotalDistance, flags)
        parcel.writeParcelable(summMeanVelocity, flags)
        parcel.writeParcelable(summTotalWalkingTime, flags)
        parcel.writeParcelable(summMeanStridePeriod, flags)
        parcel.writeParcelable(summMeanStrideLength, flags)
        parcel.writeParcelable(summMaxAssistanceForce, flags)
        parcel.writeParcelable(summMaxAnkleRangeOfMotion, flags)
        parcel.writeParcelable(summMeanAnkleRangeOfMotion, flags)
        parcel.writeParcelable(summMeanAssistanceForce, flags)
        parcel.writeParcelable(summUpstairsStepsCount, flags)
        parcel.writeParcelable(summDownstairsStepsCount, flags)
        parcel.writeParcelable(summStepsCountWAssistance, flags)
    }

    /**
     * Returning 0 reports that no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two reports are equal only when all twenty fields match, including the database id. So an
     * unsaved copy with id 0 differs from its saved row once Room has assigned a key. SrItem
     * values are compared with their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SummaryReport) return false

        if (id != other.id) return false
        if (userId != other.userId) return false
        if (time != other.time) return false
        if (sessionTime != other.sessionTime) return false
        if (endTime != other.endTime) return false
        if (summSymmetry != other.summSymmetry) return false
        if (summNormality != other.summNormality) return false
        if (summStepsCount != other.summStepsCount) return false
        if (summTotalDistance != other.summTotalDistance) return false
        if (summMeanVelocity != other.summMeanVelocity) return false
        if (summTotalWalkingTime != other.summTotalWalkingTime) return false
        if (summMeanStridePeriod != other.summMeanStridePeriod) return false
        if (summMeanStrideLength != other.summMeanStrideLength) return false
        if (summMaxAssistanceForce != other.summMaxAssistanceForce) return false
        if (summMaxAnkleRangeOfMotion != other.summMaxAnkleRangeOfMotion) return false
        if (summMeanAnkleRangeOfMotion != other.summMeanAnkleRangeOfMotion) return false
        if (summMeanAssistanceForce != other.summMeanAssistanceForce) return false
        if (summUpstairsStepsCount != other.summUpstairsStepsCount) return false
        if (summDownstairsStepsCount != other.summDownstairsStepsCount) return false
        if (summStepsCountWAssistance != other.summStepsCountWAssistance) return false
        return true
    }

    /**
     * This folds each field into the result by multiplying by 31 and adding, in the same order
     * equals checks them, and a null field adds 0. For example, id = 1 gives result 1, then 31 * 1
     * + userId.hashCode(), and so on. All fields are var, so changing one after the object is
     * placed in a hash-based collection changes its hash there.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + sessionTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + (summSymmetry?.hashCode() ?: 0)
        result = 31 * result + (summNormality?.hashCode() ?: 0)
        result = 31 * result + (summStepsCount?.hashCode() ?: 0)
        result = 31 * result + (summTotalDistance?.hashCode() ?: 0)
        result = 31 * result + (summMeanVelocity?.hashCode() ?: 0)
        result = 31 * result + (summTotalWalkingTime?.hashCode() ?: 0)
        result = 31 * result + (summMeanStridePeriod?.hashCode() ?: 0)
        result = 31 * result + (summMeanStrideLength?.hashCode() ?: 0)
        result = 31 * result + (summMaxAssistanceForce?.hashCode() ?: 0)
        result = 31 * result + (summMaxAnkleRangeOfMotion?.hashCode() ?: 0)
        result = 31 * result + (summMeanAnkleRangeOfMotion?.hashCode() ?: 0)
        result = 31 * result + (summMeanAssistanceForce?.hashCode() ?: 0)
        result = 31 * result + (summUpstairsStepsCount?.hashCode() ?: 0)
        result = 31 * result + (summDownstairsStepsCount?.hashCode() ?: 0)
        result = 31 * result + (summStepsCountWAssistance?.hashCode() ?: 0)
        return result
    }

    /**
     * Every field is printed in declaration order, and nested SrItem values use their own
     * toString.
     */
    override fun toString(): String {
        return "SummaryReport(id=$id, userId=$userId, time=$time, sessionTime=$sessionTime, endTime=$endTime, summSymmetry=$summSymmetry, summNormality=$summNormality, summStepsCount=$summStepsCount, summTotalDistance=$summTotalDistance, summMeanVelocity=$summMeanVelocity, summTotalWalkingTime=$summTotalWalkingTime, summMeanStridePeriod=$summMeanStridePeriod, summMeanStrideLength=$summMeanStrideLength, summMaxAssistanceForce=$summMaxAssistanceForce, summMaxAnkleRangeOfMotion=$summMaxAnkleRangeOfMotion, summMeanAnkleRangeOfMotion=$summMeanAnkleRangeOfMotion, summMeanAssistanceForce=$summMeanAssistanceForce, summUpstairsStepsCount=$summUpstairsStepsCount, summDownstairsStepsCount=$summDownstairsStepsCount, summStepsCountWAssistance=$summStepsCountWAssistance)"
    }

    /**
     * Android finds a Parcelable's creator through the static field named CREATOR. Naming the
     * companion object CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<SummaryReport> {
        override fun createFromParcel(parcel: Parcel): SummaryReport {
            return SummaryReport(parcel)
        }

        /**
         * This returns an array of the requested size with every slot null, which the Parcel code
         * fills in later.
         */
        override fun newArray(size: Int): Array<SummaryReport?> {
            return arrayOfNulls(size)
        }
    }
}
