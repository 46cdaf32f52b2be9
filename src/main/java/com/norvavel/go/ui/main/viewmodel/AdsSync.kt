/*
 * Fetches ads for the logged-in account, then syncs error bundles for the current half-hour slot.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.lib.db.loginAccountId

suspend fun syncAds(model: YrScannerViewModel) {
    model.resourceRepo.getAds(model.yrManager.mmkv.loginAccountId)

    // 自纪元起的第几个 30 分钟时间段
    val halfHourSlot = System.currentTimeMillis() / 1000 / 60 / 30
    // The value is milliseconds divided by 1,800,000, so 3,600,000 ms gives slot 2.
    model.syncErrBundles(halfHourSlot.toInt())
}
