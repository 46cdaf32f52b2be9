/*
 * At launch, sends logged-in users straight to MainActivity; other users wait briefly for an
 * operator type and then go to AuthActivity. LaunchedEffect(Unit) runs this only once per
 * composition.
 */
@file:JvmName("StartActivityKt")

package com.norvavel.go.ui.auth

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.norvavel.cpp.lib.db.login
import com.norvavel.cpp.lib.extend.logd
import com.norvavel.go.MainActivity
import com.norvavel.go.ui.auth.viewmodel.AuthViewModel
import kotlinx.coroutines.delay

@Composable
internal fun LaunchView(
    vm: AuthViewModel = hiltViewModel(),
    onScreenOn: (Boolean) -> Unit = {},
) {
    val context = LocalContext.current
    logd("splash login:[${vm.mmkv.login}]")
    LaunchedEffect(Unit) {
        if (vm.mmkv.login) {
            // Both branches finish this Activity after starting the next one.
            context.startActivity(Intent(context, MainActivity::class.java))
            (context as Activity).finish()
        } else {
            // 等待运营商类型就绪，最多轮询 41 次
            for (i in 0..40) {
                // The check runs every 60 ms, up to 41 times, so the wait is at most 41 × 60 =
                // 2460 ms before continuing, even if the value is still blank.
                if (vm.yrManager.operatorType.value.isNotBlank()) break
                delay(60)
            }
            // Only this branch clears the splash flag; the logged-in branch finishes without
            // calling it.
            onScreenOn(false)
            context.startActivity(Intent(context, AuthActivity::class.java))
            (context as Activity).finish()
        }
    }
}
