/*
 * Turns the scanner's peripheral lists into a filtered, strongest-first list for the UI and passes
 * connection changes to one listener. The constructor registers this view model with BleScanner,
 * and start registers it again. The scanner then calls onPeripheralsChanged and
 * onConnectionStateChanged. The filtered list and the scanning flag go out through LiveData. The
 * filters are read from shared preferences once, at construction, and saveFilters writes them
 * back. onCleared stops the scan and sets the scanner's listener to null, so the shared scanner
 * holds no reference to a cleared view model.
 */
package com.norvavel.cpp.ble.viewmodel;

import android.app.Application;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.norvavel.cpp.YrConstants;
import com.norvavel.cpp.ble.BlePeripheral;
import com.norvavel.cpp.ble.BleScanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Scans for peripherals through BleScanner and lists those the filters take (name containing the
 * name filter, by default YrConstants.BLE_NAME; RSSI at least the RSSI filter when
 * YrConstants.USE_RSSI_LIMIT). While autoConnect is on, a listed peripheral the listener matches is
 * handed to autoConnectToDevice once. Connects and disconnects go to the listener.
 */
public class ScannerViewModel extends AndroidViewModel implements BleScanner.BleScannerListener {
    public static final String TAG = "ScannerViewModel ";

    /**
     * Preference keys under YrConstants.kPreferencesFile. The constructor reads them and
     * saveFilters writes them.
     */
    private static final String kPreferenceFilterName = "scanner_filter_name";
    private static final String kPreferenceFilterRssi = "scanner_filter_rssi";

    /**
     * Implemented by the owner of this view model. All four calls come only from the scanner
     * callbacks below, and only while a listener is set.
     */
    public interface ScannerViewModelListener {
        void onConnectedCallback(BlePeripheral blePeripheral);

        void onDisconnectedCallback(BlePeripheral blePeripheral);

        void autoConnectToDevice(BlePeripheral peripheral);

        boolean checkDeviceMatch(BlePeripheral blePeripheral);
    }

    /** When on, the first listed peripheral that checkDeviceMatch takes is connected. */
    public boolean autoConnect = true;
    /** The identifier of the peripheral last chosen for a connect. */
    public String mFoundDeviceIdentifier;

    private final BleScanner mScanner = BleScanner.getInstance();
    private final MutableLiveData<List<BlePeripheral>> mFilteredBlePeripherals = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<Boolean> mIsScanning = new MutableLiveData<>(false);
    private ScannerViewModelListener mListener;
    private String mFilterName;
    private int mFilterRssi;

    public ScannerViewModel(@NonNull Application application) {
        super(application);
        SharedPreferences preferences = preferences();
        // A missing preference falls back to BLE_NAME and MIN_RSSI.
        mFilterName = preferences.getString(kPreferenceFilterName, YrConstants.BLE_NAME);
        mFilterRssi = preferences.getInt(kPreferenceFilterRssi, YrConstants.MIN_RSSI);
        // Registered here so results arrive even before start. start sets it again, so a start
        // that follows another setListener call still routes here.
        mScanner.setListener(this);
    }

    private SharedPreferences preferences() {
        return getApplication().getSharedPreferences(YrConstants.kPreferencesFile, Context.MODE_PRIVATE);
    }

    public void setListener(ScannerViewModelListener listener) {
        mListener = listener;
    }

    public LiveData<List<BlePeripheral>> getFilteredBlePeripherals() {
        return mFilteredBlePeripherals;
    }

    public LiveData<Boolean> isScanning() {
        return mIsScanning;
    }

    public void start() {
        mScanner.setListener(this);
        boolean started = mScanner.start(getApplication());
        // Shows whether the scanner actually started, not what was asked. LiveData setValue must
        // run on the main thread, so start and stop belong there.
        mIsScanning.setValue(started);
    }

    public void stop() {
        mScanner.stop();
        mIsScanning.setValue(false);
    }

    /** Forgets the peripherals found so far (not the connected ones) and goes on scanning. */
    public void refresh() {
        // clear runs first, so the restart begins with an empty list. When no scan is running,
        // only the clear happens and the flag stays as it is.
        mScanner.clear();
        if (mScanner.isScanning()) {
            mScanner.stop();
            mIsScanning.setValue(mScanner.start(getApplication()));
        }
    }

    @Override
    protected void onCleared() {
        stop();
        mScanner.setListener(null);
        super.onCleared();
    }

    /** Keeps the current filters for the next scan. */
    public void saveFilters() {
        preferences().edit()
                .putString(kPreferenceFilterName, mFilterName)
                .putInt(kPreferenceFilterRssi, mFilterRssi)
                .apply();
    }

    public void disconnectAllPeripherals() {
        for (BlePeripheral peripheral : mScanner.getPeripherals()) {
            // Every state other than disconnected gets a disconnect call, including connecting and
            // disconnecting.
            if (peripheral.getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
                peripheral.disconnect();
            }
        }
    }

    /**
     * A null name is rejected even when the name filter is empty. Matching ignores case under
     * Locale.ROOT, so the filter "yr" accepts "YR-42". With the RSSI limit on and a filter of -80,
     * a peripheral at -85 is dropped unless it is connected or has the mock identifier. A
     * connected device therefore stays listed when its signal weakens.
     */
    private boolean isAccepted(BlePeripheral peripheral) {
        String name = peripheral.getName();
        if (name == null) return false;
        if (mFilterName != null && !mFilterName.isEmpty()
                && !name.toLowerCase(Locale.ROOT).contains(mFilterName.toLowerCase(Locale.ROOT))) {
            return false;
        }
        return !YrConstants.USE_RSSI_LIMIT || peripheral.isConnected()
                || mScanner.getRssi(peripheral.getIdentifier()) >= mFilterRssi
                || YrConstants.MOCK_IDENTIFIER.equals(peripheral.getIdentifier());
    }

    @Override
    public void onPeripheralsChanged(List<BlePeripheral> peripherals) {
        List<BlePeripheral> filtered = new ArrayList<>();
        for (BlePeripheral peripheral : peripherals) {
            if (isAccepted(peripheral)) filtered.add(peripheral);
        }
        // strongest first
        Collections.sort(filtered, Comparator.comparingInt(p -> -mScanner.getRssi(p.getIdentifier())));
        // Sorting the negated RSSI in ascending order puts -40 before -70. setValue throws when
        // called off the main thread, so this callback must arrive on it.
        mFilteredBlePeripherals.setValue(filtered);

        // Read once, so the null check and the calls use the same listener even if setListener
        // runs in between.
        ScannerViewModelListener listener = mListener;
        if (autoConnect && listener != null) {
            for (BlePeripheral peripheral : filtered) {
                if (peripheral.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED
                        && listener.checkDeviceMatch(peripheral)) {
                    // Cleared before the handoff, so later list updates connect nothing more until
                    // a caller sets autoConnect back to true. The break stops at the strongest
                    // match.
                    autoConnect = false;
                    listener.autoConnectToDevice(peripheral);
                    break;
                }
            }
        }
    }

    @Override
    public void onConnectionStateChanged(BlePeripheral peripheral, boolean connected) {
        // The same single read as in onPeripheralsChanged. With no listener set, the change is
        // dropped.
        ScannerViewModelListener listener = mListener;
        if (listener == null) return;
        if (connected) {
            listener.onConnectedCallback(peripheral);
        } else {
            listener.onDisconnectedCallback(peripheral);
        }
    }
}
