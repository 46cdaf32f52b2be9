/*
 * Stores a newly selected user and resets its device-sync flag, then switches user whenever that
 * flag is not true.
 */
package com.norvavel.go.ui.main.viewmodel

fun updateSelectedUser(model: YrScannerViewModel, selectedUserId: String) {
    //选择的车主和记录的不同
    if (model.mSelectedUserId != selectedUserId) {
        model.mSelectedUserId = selectedUserId
        model.mSetDeviceUser.tryEmit(false)
    }

    //是否已经同步到设备
    if (model.mSetDeviceUser.value != true) model.switchUser(0)
}
