/*
 * Runs a serial link over one peripheral's GATT service. uartEnable turns on TX notifications on
 * both sides and routes them to a UartDataManager. uartSend queues writes to RX through
 * BlePeripheral's write queue, and uartDisable undoes the routing. The enabled flag, set only once
 * the remote accepts the subscription, gates sending; for the mock device, enable and send bypass
 * GATT.
 */
package com.norvavel.cpp.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.norvavel.cpp.app.data.MockHardware;

import java.util.List;
import java.util.UUID;

/**
 * The Nordic UART service of a connected BlePeripheral: writes go to its RX characteristic,
 * notifications of its TX characteristic are handed to a UartDataManager.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public class BlePeripheralUart {
    public static final UUID UUID_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UUID_RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UUID_TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The descriptor written to ask the remote to send notifications.
     */
    public static final UUID UUID_CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BlePeripheral peripheral;
    private volatile boolean enabled = false;

    public BlePeripheralUart(BlePeripheral peripheral) {
        this.peripheral = peripheral;
    }

    /** Whether uarts already hold an enabled UART of this peripheral. */
    public static boolean isUartInitialized(BlePeripheral peripheral, List<BlePeripheralUart> uarts) {
        for (BlePeripheralUart uart : uarts) {
            // Matches by address, not by object, and skips UARTs whose enable failed or was
            // undone.
            if (uart.peripheral.getIdentifier().equals(peripheral.getIdentifier()) && uart.isUartEnabled()) {
                return true;
            }
        }
        return false;
    }

    private BluetoothGattService service() {
        BluetoothGatt gatt = peripheral.getGatt();
        return gatt == null ? null : gatt.getService(UUID_SERVICE);
    }

    /** Subscribes to TX notifications; completion gets 0 once the device accepted it. */
    public void uartEnable(UartDataManager uartDataManager, BlePeripheral.CompletionHandler completionHandler) {
        // The mock counts as enabled only if it is already connected, and completion is called at
        // once.
        if (peripheral.isMock()) {
            // MockHardware hands its frames to ExoData itself
            enabled = peripheral.isConnected();
            completionHandler.completion(enabled ? BluetoothGatt.GATT_SUCCESS : BluetoothGatt.GATT_FAILURE);
            return;
        }
        BluetoothGattService service = service();
        BluetoothGattCharacteristic tx = service == null ? null : service.getCharacteristic(UUID_TX);
        BluetoothGattDescriptor cccd = tx == null ? null : tx.getDescriptor(UUID_CCCD);
        // A missing service, TX characteristic or descriptor all fail here, e.g. before services
        // are discovered or after a disconnect.
        if (cccd == null) {
            completionHandler.completion(BluetoothGatt.GATT_FAILURE);
            return;
        }
        BluetoothGatt gatt = peripheral.getGatt();
        // A local switch only: the stack now forwards TX notifications, but the remote sends them
        // only after the descriptor write below.
        gatt.setCharacteristicNotification(tx, true);
        String identifier = peripheral.getIdentifier();
        // Replaces any earlier listener on this peripheral; the address is captured once, so each
        // chunk is tagged with its sender.
        peripheral.notifyListener = (characteristic, value) -> {
            if (UUID_TX.equals(characteristic.getUuid())) {
                uartDataManager.onRxDataReceived(value, identifier);
            }
        };
        // Installed before writeDescriptor, so the callback cannot arrive before there is a
        // handler.
        peripheral.pendingDescriptorWrite = status -> {
            enabled = status == BluetoothGatt.GATT_SUCCESS;
            completionHandler.completion(status);
        };
        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // When the stack refuses the write outright, no callback comes, so the slot is cleared and
        // failure is reported here.
        if (!gatt.writeDescriptor(cccd)) {
            peripheral.pendingDescriptorWrite = null;
            completionHandler.completion(BluetoothGatt.GATT_FAILURE);
        }
    }

    public void uartDisable() {
        // Cleared first, so sends fail from now on.
        enabled = false;
        peripheral.notifyListener = null;
        BluetoothGattService service = service();
        BluetoothGattCharacteristic tx = service == null ? null : service.getCharacteristic(UUID_TX);
        if (tx != null) {
            peripheral.getGatt().setCharacteristicNotification(tx, false);
        }
    }

    public boolean isUartEnabled() {
        return enabled;
    }

    /** Writes data to RX; completion gets the GATT status. */
    void uartSend(byte[] data, BlePeripheral.CompletionHandler completionHandler) {
        // The mock path needs an enabled UART. A disabled mock falls through and fails below,
        // since it has no GATT.
        if (peripheral.isMock() && enabled) {
            MockHardware.getInstance().sendBytesToMockDevice(data);
            if (completionHandler != null) completionHandler.completion(BluetoothGatt.GATT_SUCCESS);
            return;
        }
        BluetoothGattService service = service();
        BluetoothGattCharacteristic rx = service == null ? null : service.getCharacteristic(UUID_RX);
        // The handler may be null, and then a refused send reports nothing.
        if (rx == null || !enabled) {
            if (completionHandler != null) completionHandler.completion(BluetoothGatt.GATT_FAILURE);
            return;
        }
        peripheral.write(rx, data, completionHandler);
    }
}
