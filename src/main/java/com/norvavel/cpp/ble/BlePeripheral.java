/*
 * Wraps one Bluetooth device and takes its GATT connection through connect, MTU request, service
 * discovery and disconnect. The resulting state sits in volatile fields that other threads read.
 * Characteristic writes pass through a FIFO queue: it sends the head, waits for
 * onCharacteristicWrite, then sends the next, giving each caller's handler its status.
 * BlePeripheralUart fills the descriptor-write and notification slots, and the GATT callback
 * drains them. The mock path skips GATT and sets the connected state directly.
 */
package com.norvavel.cpp.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.util.ArrayDeque;

import com.norvavel.cpp.YrConstants;
import com.norvavel.cpp.app.data.MockHardware;

/**
 * A BLE device and its GATT connection. Connecting discovers the services; the one write and the
 * one descriptor write in flight report through their CompletionHandler, notifications go to the
 * listener that BlePeripheralUart sets. Connecting and disconnecting are reported to BleScanner.
 * With YrConstants.USE_MOCK_DEVICE on, the peripheral YrConstants.MOCK_IDENTIFIER is MockHardware:
 * connecting it starts the mock, without GATT.
 */
@SuppressLint("MissingPermission")
public class BlePeripheral {

    public interface CompletionHandler {
        void completion(int status);
    }

    interface NotifyListener {
        void onNotify(BluetoothGattCharacteristic characteristic, byte[] value);
    }

    /**
     * With the 3-byte ATT header, an MTU of 247 carries 244 bytes of value per packet.
     */
    static final int MTU = 247;

    private final BluetoothDevice device;
    private BluetoothGatt gatt;
    /**
     * Volatile because the GATT callback thread writes these fields while other threads read them.
     */
    private volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    private volatile boolean servicesDiscovered = false;
    /** Writes in order, one in flight at a time: GATT refuses a write while another is pending. */
    private final ArrayDeque<Object[]> writes = new ArrayDeque<>();
    /** The head of writes has been sent and awaits its callback; guarded by writes. */
    private boolean writeInFlight = false;
    /**
     * One slot only: BlePeripheralUart sets it just before writeDescriptor, and onDescriptorWrite
     * clears it before running the handler.
     */
    CompletionHandler pendingDescriptorWrite;
    NotifyListener notifyListener;

    public BlePeripheral(BluetoothDevice device) {
        this.device = device;
    }

    public String getIdentifier() {
        return device.getAddress();
    }

    /** The mock device stands for this peripheral. */
    boolean isMock() {
        return YrConstants.USE_MOCK_DEVICE && YrConstants.MOCK_IDENTIFIER.equals(getIdentifier());
    }

    public String getName() {
        if (isMock()) return MockHardware.NAME;
        // Returns null when the platform throws SecurityException for a missing Bluetooth
        // permission.
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** BluetoothProfile.STATE_DISCONNECTED, _CONNECTING, _CONNECTED or _DISCONNECTING. */
    public int getConnectionState() {
        return connectionState;
    }

    /** Connected and its services discovered. */
    public boolean isConnected() {
        // Both conditions are needed: STATE_CONNECTED arrives before discovery has finished, while
        // the mock sets both at once.
        return connectionState == BluetoothProfile.STATE_CONNECTED && servicesDiscovered;
    }

    public void connect(Context context) {
        if (isMock()) {
            MockHardware.getInstance().start();
            servicesDiscovered = true;
            connectionState = BluetoothProfile.STATE_CONNECTED;
            BleScanner.getInstance().onConnectionStateChanged(this, true);
            return;
        }
        // Reuses the GATT object while one exists. The disconnect callback closes it and drops it,
        // so after a full disconnect a fresh connectGatt is made, with autoConnect false over LE
        // transport.
        if (gatt != null) {
            gatt.connect();
        } else {
            gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
        }
        connectionState = BluetoothProfile.STATE_CONNECTING;
    }

    public void disconnect() {
        // The mock branch runs only when the mock is not already disconnected. Otherwise it falls
        // through, and since connect never gives the mock a gatt, nothing happens.
        if (isMock() && connectionState != BluetoothProfile.STATE_DISCONNECTED) {
            MockHardware.getInstance().stop();
            servicesDiscovered = false;
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            BleScanner.getInstance().onConnectionStateChanged(this, false);
            return;
        }
        if (gatt != null) {
            // STATE_DISCONNECTING lasts until onConnectionStateChange reports the new state.
            connectionState = BluetoothProfile.STATE_DISCONNECTING;
            gatt.disconnect();
        }
    }

    BluetoothGatt getGatt() {
        return gatt;
    }

    /** Queues a write of data to c; handler gets its GATT status. */
    void write(BluetoothGattCharacteristic c, byte[] data, CompletionHandler handler) {
        boolean idle;
        synchronized (writes) {
            // Checked before adding: only a caller that found the queue empty starts sending.
            // Otherwise the callback of the write in flight will reach this entry.
            idle = writes.isEmpty();
            writes.add(new Object[]{c, data, handler});
        }
        if (idle) writeNext();
    }

    @SuppressWarnings("deprecation")
    private void writeNext() {
        // Loops so that a write the stack refuses at once is failed and the next one is tried
        // without waiting for a callback. The head stays queued until completeWrite removes it.
        while (true) {
            Object[] w;
            synchronized (writes) {
                if (writeInFlight) return;
                w = writes.peek();
                if (w == null) return;
                writeInFlight = true;
            }
            BluetoothGattCharacteristic c = (BluetoothGattCharacteristic) w[0];
            // The default type is write with response, so onCharacteristicWrite fires and advances
            // the queue. setValue stores the data on the shared characteristic object, which also
            // calls for one write in flight.
            c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            c.setValue((byte[]) w[1]);
            BluetoothGatt g = gatt;
            if (g != null && g.writeCharacteristic(c)) return;
            completeWrite(BluetoothGatt.GATT_FAILURE);
        }
    }

    private void completeWrite(int status) {
        Object[] w;
        synchronized (writes) {
            // Removes the head and frees the slot under the lock, then calls the handler outside
            // the lock, so a handler may queue another write.
            w = writes.poll();
            writeInFlight = false;
        }
        if (w != null && w[2] != null) ((CompletionHandler) w[2]).completion(status);
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connectionState = newState;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // file transfer frames are 226 bytes: ask for a larger MTU first
                if (!g.requestMtu(MTU)) g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A disconnect drops every queued write, then closes and forgets the GATT, so the
                // next connect starts from connectGatt.
                servicesDiscovered = false;
                synchronized (writes) {
                    writes.clear();
                    writeInFlight = false;
                }
                g.close();
                gatt = null;
                BleScanner.getInstance().onConnectionStateChanged(BlePeripheral.this, false);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            // Discovery follows the MTU exchange whatever its status.
            g.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Only a successful discovery is reported to BleScanner as connected. A failed one
            // tears the link down, which comes back through onConnectionStateChange.
            servicesDiscovered = status == BluetoothGatt.GATT_SUCCESS;
            if (servicesDiscovered) {
                BleScanner.getInstance().onConnectionStateChanged(BlePeripheral.this, true);
            } else {
                g.disconnect();
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            completeWrite(status);
            writeNext();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // Cleared before calling, so the handler may start another descriptor write.
            CompletionHandler h = pendingDescriptorWrite;
            pendingDescriptorWrite = null;
            if (h != null) h.completion(status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            // Read into a local once, because uartDisable can clear the field from another thread.
            NotifyListener l = notifyListener;
            if (l != null) l.onNotify(c, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Android 12 and older report here only
            onCharacteristicChanged(g, c, c.getValue());
        }
    };
}
