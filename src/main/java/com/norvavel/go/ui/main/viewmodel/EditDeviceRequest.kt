/*
 * Sends user id, device id and new name to the device repository and returns the edited Device.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.remote.entities.req.DeviceEditReq

suspend fun editDevice(
    viewModel: FwViewModel,
    userId: String,
    deviceId: String,
    name: String
): Device = viewModel.deviceRepo.edit(DeviceEditReq(userId, deviceId, name))
