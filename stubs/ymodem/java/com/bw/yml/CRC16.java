// Stand-in for the YModem library com.bw.yml, which no registry here serves: CRC-16/XMODEM
// (polynomial 0x1021, initial value 0), the check YModem blocks carry.
package com.bw.yml;

public class CRC16 {

    /** CRC of bytes[start, end). */
    public short calcCRC(byte[] bytes, int start, int end) {
        int crc = 0;
        for (int i = start; i < end; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) crc;
    }
}
