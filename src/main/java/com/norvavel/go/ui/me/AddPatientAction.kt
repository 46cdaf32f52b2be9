/*
 * A callable that opens PersonalActivity through the given result launcher, passing the account id
 * and a completion flag as intent extras.
 */
package com.norvavel.go.ui.me

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

internal class AddPatientAction(
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val accountId: String,
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, PersonalActivity::class.java).apply {
            putExtra("completion", true)
            putExtra("accountId", accountId)
        }
        // The result comes back through the launcher's own callback, not here.
        launcher.launch(intent)
    }
}
