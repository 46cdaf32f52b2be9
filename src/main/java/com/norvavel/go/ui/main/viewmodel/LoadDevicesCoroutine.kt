/*
 * Loads the stored device list for the currently logged-in account from the device repository and
 * returns it.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.repo.local.entities.Device

class LoadDevicesCoroutine(
    private val viewModel: YrScannerViewModel
) {
    suspend fun run(): List<Device> {
        viewModel.apply {
            return deviceRepo.devices(yrManager.mmkv.loginAccountId)
        }
    }
}
