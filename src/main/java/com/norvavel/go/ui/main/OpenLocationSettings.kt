/*
 * Launches the system location source settings screen through the given activity-result launcher,
 * whose callback gets the result when the user returns.
 */
package com.norvavel.go.ui.main

import android.content.Intent
import android.provider.Settings

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

suspend fun openLocationSettings(launcherOpenLocation: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    launcherOpenLocation.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
}
