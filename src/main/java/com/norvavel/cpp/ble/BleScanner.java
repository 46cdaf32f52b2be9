/*
 * Keeps one process-wide registry of BlePeripheral objects keyed by device address, fed by an
 * unfiltered LE scan and by direct lookups. Access to the maps is synchronized on the scanner.
 * Each listener call is posted to the main looper with a snapshot of the list. BlePeripheral
 * reports its connection changes here, and they reach the same listener the same way.
 */
package com.norvavel.cpp.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvavel.cpp.YrConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The peripherals known to the app, one BlePeripheral per device address, found by a BLE scan.
 * The listener hears about scan results and connection changes on the main thread. With
 * YrConstants.USE_MOCK_DEVICE on, a scan also finds the mock device (YrConstants.MOCK_IDENTIFIER).
 */
@SuppressLint("MissingPermission")
public class BleScanner {
    private static final BleScanner sSoleInstance = new BleScanner();

    public interface BleScannerListener {
        void onPeripheralsChanged(List<BlePeripheral> peripherals);

        void onConnectionStateChanged(BlePeripheral peripheral, boolean connected);
    }

    private final Map<String, BlePeripheral> peripherals = new HashMap<>();
    /** Last RSSI seen per address, for the scan's RSSI limit. */
    private final Map<String, Integer> rssis = new HashMap<>();
    /**
     * Posting through this handler puts every listener call on the main thread, whichever thread
     * reported the change.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BleScannerListener listener;
    private BluetoothLeScanner leScanner;
    private boolean scanning = false;

    private BleScanner() {
    }

    public static BleScanner getInstance() {
        return sSoleInstance;
    }

    public void setListener(BleScannerListener listener) {
        this.listener = listener;
    }

    /** The peripheral with this address, made from the Bluetooth adapter the first time; null if none. */
    @SuppressWarnings("deprecation")
    public synchronized BlePeripheral getPeripheralWithIdentifier(String identifier) {
        BlePeripheral peripheral = peripherals.get(identifier);
        // Only an address that passes checkBluetoothAddress makes a new entry; a null or malformed
        // identifier, or a missing adapter, returns null.
        if (peripheral == null && identifier != null && BluetoothAdapter.checkBluetoothAddress(identifier)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                peripheral = new BlePeripheral(adapter.getRemoteDevice(identifier));
                peripherals.put(identifier, peripheral);
            }
        }
        return peripheral;
    }

    public synchronized List<BlePeripheral> getPeripherals() {
        // A copy, so callers can iterate it while scan results keep changing the map.
        return new ArrayList<>(peripherals.values());
    }

    public synchronized int getRssi(String identifier) {
        Integer rssi = rssis.get(identifier);
        // 0 for an address the scan has not reported, including one added only by lookup.
        return rssi == null ? 0 : rssi;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Starts a scan; false when Bluetooth is off or missing (the mock device is still listed). */
    public synchronized boolean start(Context context) {
        // Repeated starts do nothing while a scan runs.
        if (scanning) return true;
        // The mock entry goes through the same address lookup, so it is listed only if
        // MOCK_IDENTIFIER passes checkBluetoothAddress and an adapter exists.
        if (YrConstants.USE_MOCK_DEVICE) {
            getPeripheralWithIdentifier(YrConstants.MOCK_IDENTIFIER);
            notifyPeripheralsChanged();
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // A disabled or absent adapter leaves leScanner null, which stop() then skips.
        leScanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            return false;
        }
        // With no filters, any advertising device in range is added.
        leScanner.startScan(scanCallback);
        scanning = true;
        return true;
    }

    public synchronized void stop() {
        // The flag is cleared even when stopScan throws, so a later start() scans again.
        if (scanning && leScanner != null) {
            try {
                leScanner.stopScan(scanCallback);
            } catch (IllegalStateException e) {
                // Bluetooth was turned off meanwhile
            }
        }
        scanning = false;
    }

    /** Forgets the peripherals that are not connected or connecting. */
    public synchronized void clear() {
        // Iterates a snapshot so that removing from the map cannot break the loop; peripherals in
        // any state but disconnected, and the mock, stay.
        for (BlePeripheral p : getPeripherals()) {
            if (p.getConnectionState() == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED
                    && !(YrConstants.USE_MOCK_DEVICE && YrConstants.MOCK_IDENTIFIER.equals(p.getIdentifier()))) {
                peripherals.remove(p.getIdentifier());
                rssis.remove(p.getIdentifier());
            }
        }
        notifyPeripheralsChanged();
    }

    private synchronized void onScanResult(ScanResult result) {
        String identifier = result.getDevice().getAddress();
        // An existing object is kept rather than replaced, since it may hold the live GATT
        // connection; only the RSSI is refreshed.
        if (!peripherals.containsKey(identifier)) {
            peripherals.put(identifier, new BlePeripheral(result.getDevice()));
        }
        rssis.put(identifier, result.getRssi());
        // Each result, even a repeat of a known device, posts a listener update.
        notifyPeripheralsChanged();
    }

    private void notifyPeripheralsChanged() {
        // The list is captured now, but the listener is read when the post runs, so a listener set
        // or cleared in between decides who hears it.
        List<BlePeripheral> list = getPeripherals();
        mainHandler.post(() -> {
            BleScannerListener l = listener;
            if (l != null) l.onPeripheralsChanged(list);
        });
    }

    void onConnectionStateChanged(BlePeripheral peripheral, boolean connected) {
        // Called from BlePeripheral on whatever thread ran its GATT callback or its connect call.
        mainHandler.post(() -> {
            BleScannerListener l = listener;
            if (l != null) l.onConnectionStateChanged(peripheral, connected);
        });
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BleScanner.this.onScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                BleScanner.this.onScanResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            synchronized (BleScanner.this) {
                // A failed scan only clears the flag, so isScanning reports false and start() can
                // be called again.
                scanning = false;
            }
        }
    };
}
