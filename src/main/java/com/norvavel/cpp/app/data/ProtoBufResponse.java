package com.norvavel.cpp.app.data;

/**
 * Provides methods for handling responses from the current command.
 */
public interface ProtoBufResponse<T> {

    /**
     * Called when a response to the request has been received.
     *
     * @param response The response object returned from the request.
     */
    void onSuccess(T response);

    /**
     * Called if the request times out.
     */
    default void onTimeOut() {}

}
