/*
 * Coroutine block that opens PersonalActivity through the given result launcher, passing a false
 * completion flag, the account id and the patient's id as intent extras.
 */
package com.norvavel.go.ui.me

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.norvavel.go.repo.remote.entities.rsp.Patient
import kotlinx.coroutines.CoroutineScope

internal class AddPatientCoroutine(
    private val launcherAddPatient: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val accountId: String,
    private val patient: Patient
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        launcherAddPatient.apply {
            // launch only starts the activity; its result goes to the callback registered with the
            // launcher, not back to this coroutine.
            launch(Intent(context, PersonalActivity::class.java).apply {
                putExtra("completion", false)
                putExtra("accountId", accountId)
                putExtra("userId", patient.id)
            })
        }
    }
}
