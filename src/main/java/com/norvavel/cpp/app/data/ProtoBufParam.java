/*
 * Tracks the latest protobuf message for one param key and the get and set requests still waiting
 * for a reply. makeGetRequest and makeSetRequest build a Request with a fresh msg id, record it as
 * pending and return it; sending it is up to the caller. handleResponse parses the reply into
 * message and posts it to liveDataMessage. If the reply's msg id is pending, it removes the entry,
 * cancels its timeout and calls onSuccess. notifyTimedOut either resends the same request or drops
 * it and calls onTimeOut.
 */
package com.norvavel.cpp.app.data;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.norvavel.cpp.lib.extend.LoggerKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProtoBufParam<T extends MessageLite> {
    /**
     * Unknown Message ID
     */
    private static final int MSG_ID_UNKNOWN = 0;
    /**
     * Minimum Message ID
     */
    private static final int MSG_ID_MIN = 10;
    /**
     * Maximum Message ID
     */
    private static final int MSG_ID_MAX = 100;
    /**
     * Number of request attempts before timeout to allow.
     */
    private static final int NUM_REQUEST_ATTEMPTS = 3;
    /**
     * Tag
     */
    public static final String TAG = "ProtoBufParam";
    /**
     * Default request timeout (ms)
     */
    public static final int TIMEOUT_MS_DEFAULT              = 100;

    public int key;
    public MutableLiveData<T> liveDataMessage;
    public T message;

    /**
     * observe clears this list and then adds one owner, so it holds at most the owner from the
     * latest call.
     */
    List<LifecycleOwner>                        mOwnerList;
    private final Parser<T>                         parser;
    private HashMap<Integer,ProtoBufRequest>        requestHashMap;
    private int                                     timeoutMs           = TIMEOUT_MS_DEFAULT;
    /**
     * Off by default, so a request fails at its first timeout and is not resent.
     */
    boolean                                         allowMultipleAttempts   = false;

    private int msgIdCounter = MSG_ID_MIN;

    public ProtoBufParam(int key, T protoMessage) {
        this.key = key;
        // The parser comes from the sample message, so every response for this key is parsed as
        // that message type.
        this.parser = (Parser<T>) protoMessage.getParserForType();
        this.message = protoMessage;
        this.mOwnerList = new ArrayList<>();
        this.liveDataMessage = new MutableLiveData<T>();
        // setValue has to run on the main thread, so construction is expected there; later updates
        // use postValue.
        this.liveDataMessage.setValue(this.message);
        this.requestHashMap = new HashMap<>();

        ProtoBufManager.getInstance().addParam(this);
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Removes the observers of the owner from the previous call, so only the newest owner
        // stays attached through this method.
        if (liveDataMessage.hasObservers()) {
            for (LifecycleOwner owner1 : this.mOwnerList) {
                liveDataMessage.removeObservers(owner1);
            }
        }
        this.mOwnerList.clear();
        this.mOwnerList.add(owner);
        liveDataMessage.observe(owner, observer);
    }

    public void handleResponse(ProtoBuf.Response response) {
        byte[] messageBytes = response.getData().toByteArray();
        // Keeps the first dataLength bytes, e.g. 3 of 5. If dataLength is larger than the data,
        // the copy is padded with zero bytes.
        byte[] trimmedMessageBytes = Arrays.copyOfRange(messageBytes, 0, response.getDataLength());

        try {
            int msgId = response.getMsgId();

            // Request types: 0 = get, 1 = set
            if (response.getRequestType() == 0 || response.getRequestType() == 1) {
                this.message = deserialize(trimmedMessageBytes);
                this.liveDataMessage.postValue(this.message);
            }

            // A msg id of 0, as in a report nobody asked for, is never pending, because the ids
            // handed out stay in the range 10 to 100.
            if (this.requestHashMap.containsKey(msgId)) {
                ProtoBufRequest request = this.requestHashMap.get(msgId);
                try { this.requestHashMap.remove(msgId); } catch (Exception e) { e.printStackTrace(); }

                request.cancelTimeout();
                request.callback.onSuccess(message);

                this.liveDataMessage.postValue(this.message);
            }
        } catch (Exception e) {
            // On a parse failure, message stays as it was and any pending request is left to its
            // timeout.
            LoggerKt.logv("error parsing response [" + e + "]");
        }
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        // Values of 40 ms or less are ignored, and the previous timeout (100 by default) stays.
        if (timeoutMs > 40) {
            this.timeoutMs = timeoutMs;
        }
    }

    public void setAllowMultipleAttempts(boolean allowMultipleAttempts) {
        this.allowMultipleAttempts = allowMultipleAttempts;
    }

    public T deserialize(final byte[] messageBytes) throws Exception {
        return parser.parseFrom(messageBytes);
    }

    public void notifyTimedOut(ProtoBufRequest request) {
        try {
            // A retry resends the same request with the same id, and the entry stays pending with
            // a new timeout.
            if (allowMultipleAttempts && request.getAttemptCount() < NUM_REQUEST_ATTEMPTS) {
                request.incrementAttemptCount();
                LoggerKt.logv("notifyTimedOut attempt [" + request.getAttemptCount() + " | " + NUM_REQUEST_ATTEMPTS + "]");
                // The next timeout is scheduled before the resend, so a reply that comes back
                // quickly still has a timeout to cancel.
                request.timeoutHandler.postDelayed(() -> notifyTimedOut(request), getTimeoutMs());
                ExoData.getInstance().sendProtoBufRequest(request.request);
            } else {
                // A request that handleResponse has already removed is skipped, so a timeout that
                // fires after the reply does nothing.
                if (this.requestHashMap.containsValue(request)) {
                    Iterator<Map.Entry<Integer,ProtoBufRequest>> it = this.requestHashMap.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer,ProtoBufRequest> pair = it.next();
                        ProtoBufRequest pairV = pair.getValue();
                        if (pairV.equals(request)) {
                            int requestId = pair.getKey();
                            LoggerKt.logv("notifyTimedOut [" + requestId + "]");
                            // Removing through the iterator keeps the loop valid while it walks
                            // the map.
                            try { it.remove(); } catch (Exception e) { e.printStackTrace(); }
                            request.callback.onTimeOut();
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex ) {
            ex.printStackTrace();
        }
    }

    public ProtoBuf.Request makeGetRequest(ProtoBufResponse<T> callback) {
        ProtoBuf.Request.Builder builder = ProtoBuf.Request.newBuilder();
        builder.setKey(this.key);
        builder.setRequestType(0);
        builder.setDataLength(0);

        return this.addRequest(builder, callback);
    }

    public ProtoBuf.Request makeSetRequest(T message, ProtoBufResponse<T> callback) {
        // A null argument resends the message already kept, which starts as the constructor's
        // message.
        if (message != null) {
            this.message = message;
        }

        ProtoBuf.Request.Builder builder = ProtoBuf.Request.newBuilder();
        builder.setKey(this.key);
        builder.setRequestType(1);
        builder.setData(this.message.toByteString());
        // dataLength matches the serialized size, so the receiver can trim the data to exactly the
        // message bytes.
        builder.setDataLength(this.message.getSerializedSize());

        return this.addRequest(builder, callback);
    }

    public ProtoBuf.Request addRequest(ProtoBuf.Request.Builder builder, ProtoBufResponse<T> callback) {
        builder.setMsgId(getMsgId());
        final ProtoBuf.Request request = builder.buildPartial();

        // The entry stays until a reply with this msg id arrives or the final timeout removes it.
        this.requestHashMap.put(request.getMsgId(), new ProtoBufRequest(request, (ProtoBufParam<MessageLite>) this, callback));
        // The counter also moves here, so ids go up by two: a counter of 10 gives id 11 and leaves
        // 12, and the next id is 13.
        this.msgIdCounter++;

        return request;
    }

    private int getMsgId() {
        this.msgIdCounter++;
        // Past 100 the counter wraps to 10, and 10 is returned, so ids start over from the bottom
        // of the range.
        if (this.msgIdCounter > MSG_ID_MAX) {
            this.msgIdCounter = MSG_ID_MIN;
        }
        return this.msgIdCounter;
    }
}
