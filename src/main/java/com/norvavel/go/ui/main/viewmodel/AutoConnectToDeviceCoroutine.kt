/*
 * Marks a stored device active for the logged-in account, records the peripheral's identifier on
 * the view model, then starts a BLE connection only when the peripheral reports it is
 * disconnected; otherwise it just logs.
 */
package com.norvavel.go.ui.main.viewmodel

import android.bluetooth.BluetoothProfile
import com.norvavel.cpp.ble.BlePeripheral
import com.norvavel.cpp.ble.viewmodel.ScannerViewModel
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.remote.entities.req.DeviceActiveReq

class AutoConnectToDeviceCoroutine(
    private val viewModel: YrScannerViewModel, private val device: Device, private val peripheral: BlePeripheral
) {

    suspend fun run() {
        val repo = viewModel.deviceRepo
        // The activation call is awaited first, so if it throws, the identifier is not recorded
        // and no connection is attempted.
        repo.active(DeviceActiveReq(viewModel.yrManager.mmkv.loginAccountId, device.id))
        viewModel.mFoundDeviceIdentifier = peripheral.identifier
        if (peripheral.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            peripheral.connect(null)
        } else {
            val deviceName = peripheral.getDevice().name
            viewModel.logger.v(ScannerViewModel.TAG + "connectToDevice [" + deviceName + "] already connected or connecting")
        }
    }
}
