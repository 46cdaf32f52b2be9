/*
 * Keeps one shared map from param key to ProtoBufParam and hands each protobuf response to the
 * param under its key. Params add themselves when they are constructed, so a later param with the
 * same key replaces the earlier one. Responses for keys with no param are dropped.
 */
package com.norvavel.cpp.app.data;

import com.google.protobuf.MessageLite;

import java.util.HashMap;

public class ProtoBufManager {
    public static final String  TAG         = "ProtoBufManager";
    private static volatile ProtoBufManager sSoleInstance = new ProtoBufManager();

    ///////////////////////////////////////////////////////////////////////////
    // Members
    ///////////////////////////////////////////////////////////////////////////

    //region [Members]
    public HashMap<Integer, ProtoBufParam<?>> paramMap = new HashMap<>();
    //endregion

    private ProtoBufManager() {
    }

    public static ProtoBufManager getInstance() {
        return sSoleInstance;
    }

    //region [Methods]
    public <T extends MessageLite> void addParam(ProtoBufParam<T> param) {
        int key = param.key;
        paramMap.put(key, param);
    }

    public <T extends MessageLite> ProtoBufParam<T> getParam(int key) {
        // Unchecked cast: the caller's T is not checked against the stored param's message type,
        // so a mismatch shows up only where the message is used.
        return (ProtoBufParam<T>) paramMap.get(key);
    }

    public void handleResponse(ProtoBuf.Response response) {
        int key = response.getKey();
        if (paramMap.containsKey(key)) {
            ProtoBufParam<?> param = paramMap.get(key);
            if (param != null) {
                param.handleResponse(response);
            }
        }
    }

    //endregion

}
