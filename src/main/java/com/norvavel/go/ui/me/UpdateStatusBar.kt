/*
 * After a one-second pause, sets the hosting activity's status and navigation bar colours and asks
 * for dark status-bar icons.
 */
package com.norvavel.go.ui.me

import android.app.Activity
import android.view.View

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

import kotlinx.coroutines.delay

internal suspend fun updateStatusBar(view: View, statusBarColor: Color, backgroundColor: Color) {
    // The casts below throw unless view.context is an Activity.
    delay(1000)
    (view.context as Activity).window.apply {
        this.statusBarColor = statusBarColor.toArgb()
        this.navigationBarColor = backgroundColor.toArgb()
    }
    WindowCompat.getInsetsController((view.context as Activity).window, view)
        .isAppearanceLightStatusBars = true
}
