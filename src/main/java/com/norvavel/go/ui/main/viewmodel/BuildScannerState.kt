/*
 * Builds the scanner screen state: it splits scanned peripherals into bound devices and unbound
 * ones, flags each bound device as connecting or connected, sorts them with DeviceOrderComparator
 * and flattens everything into one list with numeric section markers.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.ble.BlePeripheral
import com.norvavel.go.repo.local.entities.Device

internal fun buildScannerState(
    connectingPeripheral: BlePeripheral?,
    connectedPeripheral: BlePeripheral?,
    bizDevices: List<Device>,
    blePeripherals: List<BlePeripheral>): ScannerVewState {
    // A peripheral is unbound when no device matches it through isSame.
    val unboundPeripherals = blePeripherals.filter { p -> bizDevices.none { it.isSame(p) } }


    // The flags are written onto the Device objects themselves, and any device that does not match
    // the given peripheral is reset to false.
    bizDevices.forEach {
        it.connecting =
            if (connectingPeripheral != null && it.isSame(connectingPeripheral))
                connectingPeripheral.connectionState == 1
            else false
        it.connected =
            if (connectedPeripheral != null && it.isSame(connectedPeripheral))
                connectedPeripheral.isConnected()
            else false
    }


    // Sorting has to come after the flag updates, because the comparator reads those flags.
    val sortedDevices = bizDevices.sortedWith(DeviceOrderComparator())
    val hasBindDevices = sortedDevices.isNotEmpty()

    // the numbers 1, 3 and 4 mark the sections of the list
    val allDevices = ArrayList<Any>().apply {
        if (hasBindDevices) {
            add(1)
            addAll(sortedDevices)
        }
        // Markers 3 and 4 are always added, so no devices and no peripherals give [3, 4].
        add(3)
        if (unboundPeripherals.isNotEmpty()) {
            addAll(unboundPeripherals)
        }
        add(4)
    }


    return ScannerVewState(connectedPeripheral, sortedDevices, unboundPeripherals, allDevices)
}
