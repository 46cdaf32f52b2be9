/*
 * Hands the retry key straight to the repository's error-bundle sync.
 */
package com.norvavel.go.ui.main.viewmodel

/**
 * 重新同步异常数据
 */
suspend fun YrScannerViewModel.retrySyncErrBundles(retryKey: Int) {
    deviceRepo.syncErrBundles(retryKey)
}
