/*
 * Uploads the first file in the list, reports progress through mUploadName, and keeps list3 as a
 * newest-first record of upload results. The input list is emitted on mList2 on every path.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.lib.extend.logv
import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeSuccess
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.local.entities.BleFiles
import kotlinx.coroutines.flow.collectLatest

suspend fun uploadBundles(model: YrScannerViewModel, list: List<BleFiles>) {
    val bundle = list.firstOrNull()

    logv("uploadBundle userId: [${bundle?.userId}] open: [${model.yrManager.mDataUploadOpen}]")

    // An empty list, a file with no z7name, or uploading switched off skips the upload, but the
    // list is still emitted.
    if (bundle == null || bundle.z7name == null || !model.yrManager.mDataUploadOpen) {
        model.mList2.tryEmit(list)
        return
    }

    withInvokeStatus { model.deviceRepo.uploadBundle(bundle) }
        .collectLatest { status ->
            when (status) {
                is InvokeStarted -> {
                    model.mUploadName.tryEmit(bundle.z7name ?: bundle.name)
                }

                is InvokeSuccess -> {
                    // Status 3 marks success and -1 marks failure. The bundle is then moved to
                    // index 0 of list3, replacing an earlier equal entry.
                    bundle.status = 3
                    if (model.list3.contains(bundle)) {
                        model.list3.remove(bundle)
                    }
                    model.list3.add(0, bundle)

                    model.mUploadName.tryEmit("上传成功")
                }

                is InvokeError -> {
                    bundle.status = -1
                    if (model.list3.contains(bundle)) {
                        model.list3.remove(bundle)
                    }
                    model.list3.add(0, bundle)

                    model.mUploadName.tryEmit(status.throwable.message.toString())
                }
            }

            // A snapshot copy of list3 is emitted after each status, including InvokeStarted.
            model.mList3.tryEmit(model.list3.toList())
        }

    model.mList2.tryEmit(list)
}
