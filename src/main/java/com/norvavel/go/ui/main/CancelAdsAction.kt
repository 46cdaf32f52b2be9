/*
 * Zero-argument callback that passes the ad list current at call time to the main view model's
 * cancelAds.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.State

import com.norvavel.go.repo.remote.entities.rsp.AdItem
import com.norvavel.go.ui.main.viewmodel.MainViewModel

class CancelAdsAction(
    private val vmMain: MainViewModel,
    private val adState: State<List<AdItem>>
) : () -> Unit {
    override fun invoke() {
        vmMain.cancelAds(adState.value)
    }
}
