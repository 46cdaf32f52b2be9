/*
 * Scanner state: an optional BLE peripheral, device entities, BLE peripherals and an untyped list,
 * empty by default.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.ble.BlePeripheral
import com.norvavel.go.repo.local.entities.Device

data class ScannerVewState(
    val blePeripheral: BlePeripheral? = null,
    val devices: List<Device> = listOf(),
    val bles: List<BlePeripheral> = listOf(),
    val list: List<Any> = listOf(),
)
