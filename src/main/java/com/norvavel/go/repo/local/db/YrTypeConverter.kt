/*
 * Lets Room store Date as epoch milliseconds and store Array<FloatArray> and SrItem as JSON text,
 * using one shared Gson instance. A null input returns null in every direction. On reading, a
 * timestamp of zero or less also gives null, and so does a blank string.
 */
package com.norvavel.go.repo.local.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.norvavel.go.repo.local.entities.SrItem
import java.util.Date

internal object YrTypeConverter {

    /**
     * Shared by all converters, since a Gson instance can be reused across threads.
     */
    val gson = Gson()

    @TypeConverter
    @JvmStatic
    fun toDateTime(date: Date?): Long? {
        // Epoch milliseconds; for example, one second after the epoch gives 1000.
        return date?.time
    }

    // Non-positive timestamps map to no date
    @TypeConverter
    @JvmStatic
    fun fromTimeStep(time: Long?): Date? {
        return time?.takeIf { it > 0 }?.let { Date(it) }
    }

    @TypeConverter
    @JvmStatic
    fun fromArrayFloat(arr: Array<FloatArray>?): String? {
        return arr?.let { gson.toJson(it) }
    }

    @TypeConverter
    @JvmStatic
    fun toArrayFloat(str: String?): Array<FloatArray>? {
        return str?.let {
            // TypeToken keeps the nested array type, so JSON such as [[1.0,2.0],[3.0]] reads back
            // as two FloatArrays.
            gson.fromJson(it, object : TypeToken<Array<FloatArray>>(){}.type) as Array<FloatArray> }
    }

    // Blank input maps to no item
    @TypeConverter
    @JvmStatic
    fun toSrItem(str: String?): SrItem? {
        return str?.takeIf { !it.isBlank() }?.let {
            gson.fromJson(it, object : TypeToken<SrItem>(){}.type) as SrItem }
    }

    @TypeConverter
    @JvmStatic
    fun fromSrItem(si: SrItem?): String? {
        return si?.let { gson.toJson(it) }
    }

}
