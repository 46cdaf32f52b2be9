/*
 * Builds permission lists that depend on the device API level, and a composable gate that requests
 * them. A saved flag, set once the system reports a result, combines with the accompanist
 * permission state on each recomposition to show content, request again, or call onCancel.
 */
package com.norvavel.go.util

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * From API 31 the three runtime Bluetooth permissions replace the legacy pair; location is added
 * at every level.
 */
val blePermissions: List<String> = mutableListOf<String>().apply {
    if (android.os.Build.VERSION.SDK_INT >= 31) {
        add(android.Manifest.permission.BLUETOOTH_SCAN)
        add(android.Manifest.permission.BLUETOOTH_CONNECT)
        add(android.Manifest.permission.BLUETOOTH_ADVERTISE)
    } else {
        add(android.Manifest.permission.BLUETOOTH)
        add(android.Manifest.permission.BLUETOOTH_ADMIN)
    }
    add(android.Manifest.permission.ACCESS_FINE_LOCATION)
    add(android.Manifest.permission.ACCESS_COARSE_LOCATION)

    // Read storage is added through API 32, and write storage through API 29.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
        add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}

val cameraPermissions: List<String> = listOf(
    android.Manifest.permission.CAMERA
)
/**
 * From API 33 the media permissions take the place of read storage; camera is present at every
 * level.
 */
val imagePickerPermissions: List<String> = mutableListOf(
    android.Manifest.permission.CAMERA
).apply {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        add(android.Manifest.permission.READ_MEDIA_IMAGES)
        add(android.Manifest.permission.READ_MEDIA_VIDEO)
    }

    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
        add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}

/**
 * Never empty: API 33 and later get media images, and earlier levels get read storage.
 */
val imageDownloadPermissions: List<String> = mutableListOf<String>().apply {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        add(android.Manifest.permission.READ_MEDIA_IMAGES)
    }
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
        add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
        add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}

/**
 * 使用compose封装,封装一个组件，传入自己想要申请的权限。然后内部监听一下这个权限变化，如果没有申请，就发起申请。申请过并且被彻底拒绝，就回调onCancel
 * 申请通过,执行onGranted并显示content
 */
@OptIn(ExperimentalPermissionsApi::class, ExperimentalPermissionsApi::class)
@Composable
fun PermissionsChecker(
    permissions: List<String>,
    onGranted: () -> Unit = {},
    onCancel: () -> Unit = {},
    content: @Composable () -> Unit = { Box { } },
) {
    // Saveable, so a request already made is remembered across recreation.
    val permissionRequested = rememberSaveable { mutableStateOf(false) }
    // Only marking the request as made has a lasting effect here; the results are read back from
    // the state.
    val permissionState = rememberMultiplePermissionsState(permissions = permissions,
        onPermissionsResult = { permissionResultMap ->
            val debugInfo = StringBuilder()
            permissionResultMap.forEach { permissionResult ->
                val permission = permissionResult.key
                val isPermissionGranted = permissionResult.value

                debugInfo.append("$permission:$isPermissionGranted\n")
            }
            permissionRequested.value = true
        })

    // 如果所有权限都通过
    when {
        // onGranted runs again on every recomposition while all permissions are granted.
        permissionState.allPermissionsGranted -> {
            onGranted()
            content()
        }

        // Nothing has been asked yet, so the request launches after composition commits.
        !permissionRequested.value && !permissionState.shouldShowRationale -> {
            // 以前从来没有明确提醒用户权限，就去提醒一下，
            SideEffect {
                permissionState.launchMultiplePermissionRequest()
            }
        }

        // A multi-permission denial that still allows a rationale is asked again; a single
        // permission, or any denial without a rationale, falls through to onCancel.
        permissionRequested.value && permissionState.shouldShowRationale && permissions.size > 1 -> {
            // 说明用户点了拒绝了
            SideEffect {
                permissionState.launchMultiplePermissionRequest()
            }

        }

        else -> {
            // 说明用户彻底拒绝了，交给onCancel处理
            onCancel()
        }

    }
}
