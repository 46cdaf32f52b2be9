/*
 * Tracks one outgoing protobuf request with its parameter object, response callback and attempt
 * count. Creating it starts a main-looper timer that, after param.getTimeoutMs(), hands this
 * request to param.notifyTimedOut; cancelTimeout must be called when a response arrives to stop
 * that callback.
 */
package com.norvavel.cpp.app.data;

import android.os.Handler;
import android.os.Looper;

import com.google.protobuf.MessageLite;
import com.norvavel.cpp.YrConstants;

public class ProtoBufRequest<T extends MessageLite> {
    public ProtoBuf.Request request;
    public ProtoBufResponse<T> callback;
    ProtoBufParam<T> param;
    public int attemptCount;
    private long timestampMs;
    Handler timeoutHandler;

    /** Transaction record to track status of requests and responses. */
    ProtoBufRequest(ProtoBuf.Request request, ProtoBufParam<T> param, ProtoBufResponse<T> callback) {
        this.request = request;
        this.param = param;
        this.callback = callback;
        this.attemptCount = 0;
        this.timestampMs = YrConstants.millis();

        // Set timer to notify on timeout
        this.timeoutHandler = new Handler(Looper.getMainLooper());
        // The delay is read once, here, so the timer runs from creation, and incrementAttemptCount
        // does not restart it; removeCallbacksAndMessages(null) in cancelTimeout clears only what
        // was posted through this request's own handler.
        this.timeoutHandler.postDelayed(() -> param.notifyTimedOut(this), param.getTimeoutMs());
    }

    public int getAttemptCount() {
        return this.attemptCount;
    }
    public void incrementAttemptCount() {
        this.attemptCount++;
    }

    /** Cancel timer to notify on timeout (upon receiving response) */
    public void cancelTimeout() {
        if (this.timeoutHandler != null) {
            this.timeoutHandler.removeCallbacksAndMessages(null);
        }
    }
}
