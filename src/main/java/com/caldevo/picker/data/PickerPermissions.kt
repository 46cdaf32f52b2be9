/*
 * Shows composable content only once its runtime permissions are granted. It checks them with
 * ContextCompat, asks the system once on first composition when any is missing, and checks again
 * after the answer.
 */
package com.caldevo.picker.data

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/** Shows content once every permission is granted, asking for the missing ones first. */
@Composable
fun PickerPermissions(permissions: List<String>, content: @Composable () -> Unit) {
    val context = LocalContext.current
    fun allGranted() = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
    // With an empty permissions list all() is true, so content shows at once and nothing is
    // requested.
    var granted by remember { mutableStateOf(allGranted()) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Re-reads the real grant state instead of trusting the result map; while any permission
        // is refused, content stays hidden.
        granted = allGranted()
    }
    LaunchedEffect(Unit) {
        if (!granted) launcher.launch(permissions.toTypedArray())
    }
    if (granted) content()
}
