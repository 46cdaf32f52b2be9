package com.norvavel.cpp.ble;

import android.bluetooth.BluetoothAdapter;

import java.util.HashMap;
import java.util.Map;

/** The peripherals known to the app, one BlePeripheral per device address. */
public class BleScanner {
    private static final BleScanner sSoleInstance = new BleScanner();

    private final Map<String, BlePeripheral> peripherals = new HashMap<>();

    private BleScanner() {
    }

    public static BleScanner getInstance() {
        return sSoleInstance;
    }

    /** The peripheral with this address, made from the Bluetooth adapter the first time; null if none. */
    @SuppressWarnings("deprecation")
    public synchronized BlePeripheral getPeripheralWithIdentifier(String identifier) {
        BlePeripheral peripheral = peripherals.get(identifier);
        if (peripheral == null && identifier != null && BluetoothAdapter.checkBluetoothAddress(identifier)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                peripheral = new BlePeripheral(adapter.getRemoteDevice(identifier));
                peripherals.put(identifier, peripheral);
            }
        }
        return peripheral;
    }
}
