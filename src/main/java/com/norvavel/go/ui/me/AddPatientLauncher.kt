/*
 * Click callback that starts AddPatientCoroutine in the given scope, so each click opens the
 * patient activity from inside that scope.
 */
package com.norvavel.go.ui.me

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.norvavel.go.repo.remote.entities.rsp.Patient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AddPatientLauncher(
    private val coroutineScope: CoroutineScope,
    private val launcherAddPatient: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val accountId: String,
    private val patient: Patient
) : () -> Unit {
    override fun invoke() {
        // Returns as soon as the coroutine is launched; if the scope is already cancelled, the
        // block never runs and no activity opens.
        coroutineScope.launch(block = AddPatientCoroutine(
            launcherAddPatient,context, accountId, patient)
        )
    }
}
