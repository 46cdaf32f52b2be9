package com.norvavel.cpp.utils

import com.norvavel.cpp.lib.utils.MathUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CRC8Test {

    /** A frame as YrApi.addPacketHeader builds it: [key, len, crc, payload], crc computed while zero. */
    private fun frame(key: Int, payload: ByteArray): ByteArray {
        val msg = byteArrayOf(key.toByte(), payload.size.toByte(), 0) + payload
        msg[2] = CRC8.arrayUpdate(msg)
        return msg
    }

    @Test
    fun receiverCheckOverTheWholeFrameMatchesTheSentCrc() {
        val msg = frame(64, byteArrayOf(1, 2, 3, 0x7F, -1, 0x40))
        // ExoData runs it over the received frame, CRC byte included, up to 3 + len bytes
        assertEquals(msg[2], CRC8.arrayUpdate(msg, 3 + (msg[1].toInt() and 0xFF)))
        assertEquals(msg[2], CRC8.arrayUpdate(msg + byteArrayOf(9, 9), 3 + msg[1]))
    }

    @Test
    fun aChangedByteChangesTheCrc() {
        val msg = frame(64, byteArrayOf(10, 20, 30))
        val bad = msg.copyOf().also { it[4] = 21 }
        assertNotEquals(msg[2], CRC8.arrayUpdate(bad))
        val otherKey = msg.copyOf().also { it[0] = 5 }
        assertNotEquals(msg[2], CRC8.arrayUpdate(otherKey))
    }

    @Test
    fun decimalFloatKeepsTheDecimals() {
        assertEquals(1.24f, MathUtil.decimalFloat(1.236f), 0f)
    }
}
