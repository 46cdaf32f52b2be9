/*
 * A labelled reading with current and previous values and the change between them.
 */
package com.norvavel.go.ui.data.viewmodel

import com.norvavel.cpp.lib.utils.MathUtil

data class DataModel(
    val icon: Int? = null,
    val label: String = "",
    val current: Float? = null,
    val last: Float? = null,
    val unit: String = "",
    val time: Long = 0
) {
    /**
     * Null if either value is missing; current 5.5 and last 2.0 pass 3.5 to MathUtil.decimalFloat.
     */
    fun rise(): Float? = if (current != null && last != null) MathUtil.decimalFloat(current - last) else null
}
