/*
 * Converts between float arrays, android.util.Half arrays and byte arrays holding each half's raw
 * 16-bit pattern, two bytes per value. A caller can go float[] to Half[] to byte[] for packing, or
 * Half[] back to float[] for reading.
 */
package com.norvavel.cpp.utils;

import android.util.Half;

import java.nio.ByteBuffer;

public class HalfUtil {
    public static byte[] halfToByteArray(Half half) {
        // ByteBuffer defaults to big-endian, so the high byte of the half's bits comes first, and
        // allocate sizes the backing array exactly, so array() returns no spare bytes.
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort(half.halfValue());
        return buffer.array();
    }

    public static byte[] halfArrayToByteArray(Half[] halfArray) {
        ByteBuffer buffer = ByteBuffer.allocate(2 * halfArray.length);
        for (Half i : halfArray) {
            buffer.putShort(i.halfValue());
        }
        return buffer.array();
    }

    public static Half[] floatArrayToHalfArray(float[] floatArray) {
        Half[] halfArray = new Half [floatArray.length];
        for (int i = 0; i < floatArray.length; i++) {
            // Half.valueOf rounds to the nearest half; magnitudes past the half range (largest
            // finite 65504) become infinity.
            halfArray[i] = Half.valueOf(floatArray[i]);
        }
        return halfArray;
    }

    public static float[] halfArrayToFloatArray(Half[] halfArray) {
        float[] floatArray = new float [halfArray.length];
        for (int i = 0; i < halfArray.length; i++) {
            floatArray[i] = halfArray[i].floatValue();
        }
        return floatArray;
    }
}
