/*
 * Starts a firmware version check for each of the device's four boards, each in its own coroutine
 * on viewModelScope, so the checks run side by side and none waits for another.
 */
package com.norvavel.go.ui.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.norvavel.go.repo.local.entities.Device
import kotlinx.coroutines.launch

fun FwViewModel.checkDeviceVersions(device: Device) {
    device.mainBoardVersion().let {
        viewModelScope.launch { MainBoardFwUpdate(this@checkDeviceVersions, it)(this) }
    }
    device.legBoardVersion().let {
        viewModelScope.launch { LegBoardFwUpdate(this@checkDeviceVersions, it)(this) }
    }
    device.bleBoardVersion().let {
        viewModelScope.launch { BleBoardFwUpdate(this@checkDeviceVersions, it)(this) }
    }
    device.driverBoardVersion().let {
        viewModelScope.launch { driverBoardCheck(it) }
    }
}
