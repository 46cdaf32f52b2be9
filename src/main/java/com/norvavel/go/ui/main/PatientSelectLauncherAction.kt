/*
 * Opens the patient selection activity through an activity-result launcher, so its result returns
 * to whoever registered that launcher.
 */
package com.norvavel.go.ui.main

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.State

import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.me.PatientSelectActivity

internal class PatientSelectLauncherAction(
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val userState: State<User>,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, PatientSelectActivity::class.java)
        // The current user's id is read at click time, not at construction, and sent as the
        // accountId extra.
        intent.putExtra("accountId", userState.value.id)
        launcher.launch(intent)
    }
}
