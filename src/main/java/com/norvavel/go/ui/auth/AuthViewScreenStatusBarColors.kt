/*
 * Waits 100 ms, then sets both system bars to the given Compose colour through the hosting
 * Activity's window.
 */
package com.norvavel.go.ui.auth

import android.app.Activity
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.coroutines.delay

/**
 * 延迟后设置手机状态栏和导航栏的颜色
 * @param view 调用的界面
 * @param color 颜色
 */
internal suspend fun setStatusAndNavigationBarColors(view: View, color: Color) {
    delay(100)
    // The view's context must be an Activity itself; a wrapped context makes this cast throw.
    val window = (view.context as Activity).window
    window.statusBarColor = color.toArgb()
    window.navigationBarColor = color.toArgb()
}
