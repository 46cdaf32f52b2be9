package com.norvavel.cpp.ble.utils;

/** Hex formatting of BLE payloads for logs. */
public class BleUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** "0A1BFF": two upper-case digits a byte, no separator. */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /** "0A 1B FF": bytes separated by spaces. */
    public static String bytesToHex2(byte[] bytes) {
        return bytesToHex2(bytes, bytes == null ? 0 : bytes.length);
    }

    /** The first length bytes, separated by spaces. */
    public static String bytesToHex2(byte[] bytes, int length) {
        if (bytes == null) return "";
        int n = Math.min(length, bytes.length);
        StringBuilder sb = new StringBuilder(n * 3);
        for (int i = 0; i < n; i++) {
            if (i > 0) sb.append(' ');
            sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }
}
