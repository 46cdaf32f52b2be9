package com.norvavel.go.ui.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.norvavel.go.repo.local.entities.Device
import kotlinx.coroutines.launch

/**
 * Each board gets its own coroutine, so a slow or failing check does not hold up the other three.
 */
fun FwViewModel.checkDeviceVersions(device: Device) {
    device.mainBoardVersion().let {
        viewModelScope.launch { mainBoardCheck(it) }
    }
    device.legBoardVersion().let {
        viewModelScope.launch { legBoardCheck(it) }
    }
    device.bleBoardVersion().let {
        viewModelScope.launch { bleBoardCheck(it) }
    }
    device.driverBoardVersion().let {
        viewModelScope.launch { driverBoardCheck(it) }
    }
}
