/*
 * Gives localized unit labels keyed by integer codes that are assigned in order at class load.
 */
package com.norvavel.cpp.lib.common

import android.content.Context
import com.norvavel.cpp.R

class UnitResource(val context: Context) {

    companion object {
        /**
         * UNIT is a counter: each UNIT++ hands out the current value and then increments it. Codes
         * therefore run from 0 for UNIT_KM to 11 for UNIT_TEMP in declaration order, and UNIT ends
         * at 12. Inserting or reordering a line shifts every later code.
         */
        var UNIT = 0
        val UNIT_KM = UNIT++
        val UNIT_M = UNIT++
        val UNIT_KM_PER_S = UNIT++
        val UNIT_M_PER_S = UNIT++
        val UNIT_STEPS_PER_SECOND = UNIT++
        val UNIT_SECOND_PER_STEP = UNIT++
        val UNIT_STEPS_PER_MINUTE = UNIT++
        val UNIT_TIME_D = UNIT++
        val UNIT_TIME_H = UNIT++
        val UNIT_TIME_M = UNIT++
        val UNIT_TIME_S = UNIT++
        val UNIT_TEMP = UNIT++
    }

    /**
     * The map is built once per instance from the context's resources, with one entry for each
     * code declared above.
     */
    val unit: Map<Int, String> = mutableMapOf<Int, String>().apply {
        this[UNIT_KM] = context.getString(R.string.unit_km)
        this[UNIT_M] = context.getString(R.string.unit_m)
        this[UNIT_KM_PER_S] = context.getString(R.string.unit_km_per_s)
        this[UNIT_M_PER_S] = context.getString(R.string.unit_m_per_s)
        this[UNIT_STEPS_PER_SECOND] = context.getString(R.string.unit_steps_per_second)
        this[UNIT_SECOND_PER_STEP] = context.getString(R.string.unit_second_per_step)
        this[UNIT_STEPS_PER_MINUTE] = context.getString(R.string.unit_steps_per_minute)
        this[UNIT_TIME_D] = context.getString(R.string.unit_time_d)
        this[UNIT_TIME_H] = context.getString(R.string.unit_time_h)
        this[UNIT_TIME_M] = context.getString(R.string.unit_time_m)
        this[UNIT_TIME_S] = context.getString(R.string.unit_time_s)
        this[UNIT_TEMP] = context.getString(R.string.unit_temp)
    }

    fun get(at: Int): String {
        // An unknown code gives an empty string.
        return unit[at].orEmpty()
    }

}
