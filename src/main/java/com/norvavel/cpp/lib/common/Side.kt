/*
 * Maps side codes (BOTH 0, LEFT 1, RIGHT 2) to localized labels and back. Failed lookups fall back
 * to DEF, which is BOTH.
 */
package com.norvavel.cpp.lib.common

import android.content.Context
import com.norvavel.cpp.R

/**
 * 0 両側, 1 左, 2 右
 */
class Side(val context: Context) {

    companion object {
        const val BOTH = 0
        const val LEFT = 1
        const val RIGHT = 2

        const val DEF = BOTH
    }

    private val side: Map<Int, String> = mutableMapOf<Int, String>().apply {
        this[LEFT] = context.getString(R.string.side_left)
        this[RIGHT] = context.getString(R.string.side_right)
        this[BOTH] = context.getString(R.string.side_both)
    }
    /**
     * The array is in LEFT, RIGHT, BOTH order, so its indexes differ from the codes. index()
     * returns positions in this array, not codes.
     */
    private val sides: Array<String?>

    init {
        sides = arrayOf(side[LEFT], side[RIGHT], side[BOTH])
    }

    fun getSides(): Array<String?> {
        return sides
    }

    fun get(at: Int): String {
        return side[at].orEmpty()
    }

    fun get(sd: String?): String {
        var s: String? = null
        try {
            // A numeric string is read as a code, so "2" gives the right label. An unknown number
            // yields null and falls through to the default.
            s = sd?.toInt()?.let { side[it] }
        } catch (e: Exception) {
            // Text that is not a number makes toInt throw. That text is kept only if it already
            // equals one of the labels.
            if (side.values.contains(sd)) {
                s = sd
            }
        }
        return s ?: side[DEF].orEmpty()
    }

    fun to(name: String): Int {
        side.toList().find {
            name == it.second
        }?.let {
            return it.first
        }
        return DEF
    }

    /**
     * Example: the BOTH label gives 2. An unknown name falls back to the position of the BOTH
     * label, which is also 2.
     */
    fun index(name: String): Int {
        return sides.indexOf(name).let {
            if (it > -1) {
                it
            } else {
                sides.indexOf(side[DEF]).let {
                    if (it > -1) {
                        it
                    } else {
                        0
                    }
                }
            }
        }
    }

}
