package com.norvavel.go

import android.os.Bundle
import androidx.activity.viewModels
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.lib.extend.logw
import com.norvavel.go.data.GoSessionRecord
import com.norvavel.go.ui.main.MainScreen
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    
    private val scannerViewModel: YrScannerViewModel by viewModels()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Install the session record used by this app
        ExoData.getInstance().mSessionRecord = GoSessionRecord()
        
        setContentView {
            MainScreen(
                vmScanner = scannerViewModel
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy(). The view model from viewModels() can outlive this
        // activity, so unless this is a configuration change its UART and peripherals are
        // disconnected and scanning stopped explicitly here rather than left to the view model.
        if (!isChangingConfigurations) {
            ExoData.getInstance().onDestroyUart(this)
            scannerViewModel.disconnectAllPeripherals()
            scannerViewModel.stop()
        }
        logw("MainActivity onDestroy()")
    }
}
