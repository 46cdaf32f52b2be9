// Stand-in for the YModem library com.bw.yml, which no registry here serves.
package com.bw.yml;

public interface YModemListener {
    /** Bytes for the receiver. */
    void onDataReady(byte[] data);

    void onProgress(int currentSent, int total);

    void onSuccess();

    void onFailed(String reason);
}
