/*
 * Holds a seven-day summary as description, unit, label and number strings plus an optional
 * Days7Item array, and is Serializable so it can be passed whole; equals and hashCode are
 * overridden so that two summaries with equal array contents match.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class Days7Summary(
    val desc: String = "",
    val unit: String = "",
    val label: String = "",
    val number: String = "",
    val items: Array<Days7Item>? = null,
) : Serializable {
    // Arrays are compared and hashed by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Days7Summary

        if (desc != other.desc) return false
        if (unit != other.unit) return false
        if (label != other.label) return false
        if (number != other.number) return false
        if (!items.contentEquals(other.items)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = desc.hashCode()
        result = 31 * result + unit.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + number.hashCode()
        // A null items array hashes to 0 and equals another null array, so two summaries without
        // items still match and hash alike.
        result = 31 * result + items.contentHashCode()
        return result
    }
}
