/*
 * Runs a firmware update: it checks the connection, pending updates and battery, downloads each
 * needed file in parallel, then hands the results to the file transfer. Status is 1 while
 * downloading and 2 once all downloads finish.
 */
package com.norvavel.go.ui.main.viewmodel

import androidx.lifecycle.viewModelScope
import com.norvavel.cpp.lib.extend.logv
import com.norvavel.go.base.UiMessage
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

suspend fun checkFwUpdate(viewModel: FwViewModel) {
    // 检查设备是否连接
    if (!viewModel.yrManager.connected.value) {
        viewModel.uiMessageManager.emitMessage(UiMessage("当前设备蓝牙未连接"))
        return
    }

    // 检查是否需要更新
    if (!viewModel.versionModel.value.needUpdate()) {
        viewModel.uiMessageManager.emitMessage(UiMessage("当前已是最新版本"))
        return
    }

    // 检查设备电量
    if (viewModel.yrManager.battery.value <= 20) {
        viewModel.uiMessageManager.emitMessage(UiMessage("设备电量低于20%，请充电后更新。"))
        return
    }

    // 获取需要更新的固件列表
    val list = viewModel.versionModel.value.needUpdates()
    viewModel.logger.f("update [FW] size:[${list.size}]: ${list.map { it.named() }}")
    viewModel.logger.f("update [FW] size:[${list.size}]: ${list.map { it.url }}")

    // 下载固件
    val files = arrayOfNulls<Deferred<File?>>(list.size)
    val downloadProgress = Array(list.size) { 0f }

    viewModel.status.tryEmit(1)
    // Index i gives each download its own slot in downloadProgress, so parallel writers never
    // share an element.
    list.forEachIndexed { i, info ->
        files[i] = viewModel.viewModelScope.async {
            downloadFirmwareWithRetry(viewModel, info, downloadProgress, i)
        }
    }

    // 收集下载结果
    val okFiles = files.mapNotNull { it?.await() }
    viewModel.status.tryEmit(2)
    logv("update [FW] files: ${okFiles.map { it.canonicalPath }}")

    // 启动文件传输
    viewModel.fileTransfer.startUpload(okFiles.toTypedArray())
}
