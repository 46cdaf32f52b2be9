/*
 * Reads typed values out of loosely typed maps, such as parsed JSON, under a shared rule: a null
 * map, a missing key or a null value gives null. Each getter with a default calls its nullable
 * twin and substitutes the default for that null. Numbers and numeric strings are converted
 * between types, while any other type goes through an unchecked nullable cast that throws
 * ClassCastException.
 */
package com.norvavel.cpp.lib.utils

import java.util.Date

object JsonUtil {
    fun getString(map: Map<*, *>?, key: String, default: String): String {
        return getString(map, key) ?: default
    }

    /**
     * Numbers come back as their toString text, so 5 gives "5" and 2.5 gives "2.5".
     */
    fun getString(map: Map<*, *>?, key: String): String? {
        return if (map != null && map.containsKey(key)) {
            when (val value = map[key]) {
                is String -> value
                is Number -> value.toString()
                else -> value as String?
            }
        } else null
    }

    fun getInt(map: Map<*, *>?, key: String, default: Int): Int {
        return getInt(map, key) ?: default
    }

    /**
     * Unparseable text such as "abc" gives null, so the defaulting overload returns its default. A
     * Double is truncated by toInt, so 3.9 gives 3.
     */
    fun getInt(map: Map<*, *>?, key: String): Int? {
        return if (map != null && map.containsKey(key)) {
            when (val value = map[key]) {
                is Number -> value.toInt()
                is String -> value.toIntOrNull()
                else -> value as Int?
            }
        } else null
    }

    fun getLong(map: Map<*, *>?, key: String, default: Long): Long {
        return getLong(map, key) ?: default
    }

    fun getLong(map: Map<*, *>?, key: String): Long? {
        return if (map != null && map.containsKey(key)) {
            when (val value = map[key]) {
                is Number -> value.toLong()
                is String -> value.toLongOrNull()
                else -> value as Long?
            }
        } else null
    }

    fun getFloat(map: Map<*, *>?, key: String, default: Float): Float {
        return getFloat(map, key) ?: default
    }

    /**
     * A Double is narrowed with toFloat. Text is parsed with toFloatOrNull, so "1.5" gives 1.5f.
     */
    fun getFloat(map: Map<*, *>?, key: String): Float? {
        return if (map != null && map.containsKey(key)) {
            when (val value = map[key]) {
                is Float -> value
                is Double -> value.toFloat()
                is Number -> value.toFloat()
                is String -> value.toFloatOrNull()
                else -> value as Float?
            }
        } else null
    }

    fun getBool(map: Map<*, *>?, key: String, default: Boolean): Boolean {
        return getBool(map, key) ?: default
    }

    /**
     * Only a real Boolean counts. The string "true" gives null here rather than throwing, unlike
     * the other getters.
     */
    fun getBool(map: Map<*, *>?, key: String): Boolean? {
        return if (map != null && map.containsKey(key)) {
            (map[key] as? Boolean)
        } else null
    }


    /**
     * Strings are handed to TimeUtil.dayToDate unchanged.
     */
    fun getDate(map: Map<*, *>?, key: String): Date? {
        return if (map != null && map.containsKey(key)) {
            when (val value = map[key]) {
                is Date -> value
                is String -> TimeUtil.dayToDate(value)
                else -> value as Date?
            }
        } else null
    }
}
