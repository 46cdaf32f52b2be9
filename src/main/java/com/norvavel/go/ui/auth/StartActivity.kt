/*
 * A launcher Activity that keeps the system splash on screen until LaunchView reports through its
 * callback that it is leaving.
 */
package com.norvavel.go.ui.auth

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.norvavel.go.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class StartActivity : Hilt_StartActivity() {
    /**
     * Read by the keep-on-screen condition, so the splash stays up while this is true.
     */
    private var onScreen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // This has to be installed before super.onCreate.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the Activity finishes at
        // once and shows nothing.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        setContentView {
            LaunchView { onScreen = it }
        }
        // Continue showing the system splash for as long as you need to.
        splashScreen.setKeepOnScreenCondition { onScreen }
    }
}
