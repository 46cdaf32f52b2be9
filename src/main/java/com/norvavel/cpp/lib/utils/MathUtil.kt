/*
 * Rounds floats and doubles to the number of decimal places in a DecimalPoint and formats the
 * result, dropping the fraction when it is whole. Also packs and unpacks ints and shorts as bytes
 * and tests single bits.
 */
package com.norvavel.cpp.lib.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.roundToInt
import kotlin.math.roundToLong

object MathUtil {

    /** 保留小数点主函数 */
    fun decimalFloat(number: Float, dp: DecimalPoint = DecimalPoint.TWO): Float = ((number.times(dp.point)).roundToLong() / dp.point.toFloat())

    /**
     * Scales by dp.point, rounds half up to a Long, then divides back. With a point of 100,
     * 3.14159 gives 314 and then 3.14.
     */
    private fun decimalDouble(number: Double, dp: DecimalPoint = DecimalPoint.TWO): Double = (number.times(dp.point)).roundToLong().toDouble() / dp.point


    /** 保留小数点, 如果是整数, 返回整形 */
    fun decimalFormat(number: Number, dp: DecimalPoint = DecimalPoint.TWO): String {
        // If the rounded value equals its own integer, the integer is printed, so 2.0 gives "2"
        // while 2.5 stays "2.5". Int and Long skip rounding.
        return when (number) {
            is Float -> {
                val f = decimalFloat(number, dp = dp)
                (if (f == f.roundToInt().toFloat()) f.roundToInt() else f).toString()
            }
            is Double -> {
                val d = decimalDouble(number, dp = dp)
                (if (d == d.roundToLong().toDouble()) d.roundToLong() else d).toString()
            }
            else -> number.toString()
        }
    }

    /** 保留一位小数点 */
    fun decimalFormatOnePoint(number: Number) = decimalFormat(number, DecimalPoint.ONE)

    object FLOAT {
        val max = 1e9F
        val min = -1e9F
    }

    /**
     * Writes the four bytes least significant first, so byteToInt reverses it.
     */
    fun intToByte(value: Int): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    fun byteToInt(bytes: ByteArray): Int {
        if (bytes.isEmpty()) return 0
        var res = 0
        for ((index, byte) in bytes.withIndex()) {
            // Masking with 0xFF stops a negative byte from sign-extending. Byte i is shifted left
            // by 8·i, so [0x01, 0x02] gives 0x0201, which is 513.
            res = res or ((byte.toInt() and 0xFF) shl (index * 8))
        }
        return res
    }


    /**
     * Big-endian order, so hi 0x12 and lo 0x34 give 0x1234.
     */
    fun byteToShort(hi: Byte, lo: Byte) = (((hi.toInt() and 0xFF) shl 8) or (lo.toInt() and 0xFF)).toShort()


    /** 这个函数用来判断第 n 位是否是 1, n 从 0 开始 */
    fun isNthBitSet(number: Int, n: Int): Boolean = (number and (1 shl n)) != 0
}
