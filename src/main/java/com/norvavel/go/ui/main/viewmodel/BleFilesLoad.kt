/*
 * Publishes the file list, compresses its first entry if there is one, then publishes the list
 * again.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.go.repo.local.entities.BleFiles

suspend fun loadBleFiles(model: YrScannerViewModel, list: List<BleFiles>) {
    model.mList1.tryEmit(list)

    if (list.isNotEmpty()) {
        model.deviceRepo.compressZ7(list[0])
    }

    model.mList1.tryEmit(list)
}
