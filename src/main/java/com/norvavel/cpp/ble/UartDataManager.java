package com.norvavel.cpp.ble;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends bytes over a BlePeripheralUart and hands received bytes to its listener. With the rx cache
 * on, the bytes received from a peripheral pile up until the listener clears them
 * (clearRxCache), so a frame split over several notifications arrives whole.
 */
public class UartDataManager {

    public interface UartDataManagerListener {
        void onUartRx(byte[] data, String peripheralIdentifier);
    }

    private final UartDataManagerListener listener;
    private final boolean isRxCacheEnabled;
    private final Map<String, ByteArrayOutputStream> rxCache = new HashMap<>();
    private volatile boolean enabled;

    public UartDataManager(Context context, UartDataManagerListener listener, boolean isRxCacheEnabled) {
        this.listener = listener;
        this.isRxCacheEnabled = isRxCacheEnabled;
        setEnabled(context, true);
    }

    /** Disabled, received bytes are dropped and the cache is emptied. */
    public void setEnabled(Context context, boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            synchronized (rxCache) {
                rxCache.clear();
            }
        }
    }

    public void send(BlePeripheralUart uart, byte[] data, BlePeripheral.CompletionHandler completionHandler) {
        uart.uartSend(data, completionHandler);
    }

    public void clearRxCache(String peripheralIdentifier) {
        synchronized (rxCache) {
            rxCache.remove(peripheralIdentifier);
        }
    }

    void onRxDataReceived(byte[] data, String peripheralIdentifier) {
        if (!enabled) {
            return;
        }
        byte[] rx = data;
        if (isRxCacheEnabled) {
            synchronized (rxCache) {
                ByteArrayOutputStream cache = rxCache.get(peripheralIdentifier);
                if (cache == null) {
                    cache = new ByteArrayOutputStream();
                    rxCache.put(peripheralIdentifier, cache);
                }
                cache.write(data, 0, data.length);
                rx = cache.toByteArray();
            }
        }
        listener.onUartRx(rx, peripheralIdentifier);
    }
}
