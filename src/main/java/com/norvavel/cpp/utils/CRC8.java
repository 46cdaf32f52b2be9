package com.norvavel.cpp.utils;

// CRC-8 (polynomial 0x07, initial value 0) of a frame [key, len, crc, payload...].
// The CRC byte itself (index 2) is left out, so the sender (which computes it while the
// slot is still zero) and the receiver (which runs it over the received frame) agree.
public class CRC8 {
    private static final int IDX_CRC = 2;

    public static byte arrayUpdate(byte[] data) {
        return arrayUpdate(data, data.length);
    }

    public static byte arrayUpdate(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            if (i == IDX_CRC) continue;
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}
