package com.norvavel.cpp.app.data;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Legacy (pre-protobuf) param responses, frame subtype 25: each carries one param as
 * [index, count, value bytes...]. The values are kept by index; updateParams reports true once all
 * count params have arrived.
 */
public class ParamManager {
    private static final ParamManager sSoleInstance = new ParamManager();

    public final HashMap<Integer, byte[]> params = new HashMap<>();
    private int expectedCount = -1;

    private ParamManager() {
    }

    public static ParamManager getInstance() {
        return sSoleInstance;
    }

    public boolean updateParams(byte[] data) {
        if (data == null || data.length < 2) {
            return false;
        }
        int index = Byte.toUnsignedInt(data[0]);
        expectedCount = Byte.toUnsignedInt(data[1]);
        params.put(index, Arrays.copyOfRange(data, 2, data.length));
        return expectedCount > 0 && params.size() >= expectedCount;
    }
}
