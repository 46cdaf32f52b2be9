/*
 * Shows the asset picker behind a runtime-permission gate and hands the caller plain Uri arrays
 * instead of the picker's own item objects. ImagePicker passes AssetPicker as the content of
 * ImagePickerCheckPermissions, which builds the permission list for the running API level and
 * passes it to PickerPermissions. Both callbacks convert items the same way, by parsing each
 * uriString.
 */
package com.caldevo.picker

import android.Manifest
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.core.net.toUri
import com.caldevo.picker.constant.AssetPickerConfig
import com.caldevo.picker.data.PickerPermissions
import com.caldevo.picker.view.AssetPicker

@Composable
fun ImagePicker(
  config: AssetPickerConfig = AssetPickerConfig(),
  onPicked: (Array<Uri>) -> Unit,
  onClose: (Array<Uri>) -> Unit
) {
  ImagePickerCheckPermissions {
    AssetPicker(
      config = config,
      onPicked = { assetInfoList ->
        onPicked.invoke(assetInfoList.map { it.uriString.toUri() }.toTypedArray())
      },
      onClose = { assetInfoList ->
        onClose.invoke(assetInfoList.map { it.uriString.toUri() }.toTypedArray())
      }
    )
  }
}

@Composable
private fun ImagePickerCheckPermissions(content: @Composable () -> Unit) {
  val permissions = mutableListOf<String>().apply {
    add(Manifest.permission.CAMERA)

    // From API 33, separate image and video permissions are requested.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      add(Manifest.permission.READ_MEDIA_IMAGES)
      add(Manifest.permission.READ_MEDIA_VIDEO)
    }
    // Legacy storage read goes up to API 32 and write up to API 29, so API 30 asks for CAMERA plus
    // READ_EXTERNAL_STORAGE only.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
      add(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
      add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
  }

  PickerPermissions(permissions) {
    content.invoke()
  }
}
