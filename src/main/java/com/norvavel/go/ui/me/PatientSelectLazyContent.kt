/*
 * Fills a lazy list with one clickable white card per patient. Each card builds its own
 * PatientSelectLauncher as the click handler. That launcher gets the shared coroutine scope, both
 * view models, the back callback, the two dialog states and the selection callback.
 * PatientListItemContent draws the card's body and receives the add-patient launcher, the account
 * id and the deletion state. The dialog and deletion MutableStates come from the caller, and every
 * card receives the same instances.
 */
package com.norvavel.go.ui.me

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.me.viewmodel.PatientViewModel
import com.norvavel.go.ui.theme.white

import kotlinx.coroutines.CoroutineScope

/**
 * The two view-model parameters differ only by case: vM is the MainViewModel and vm is the
 * PatientViewModel.
 */
internal class PatientSelectLazyContent(
    private val items: List<Patient>,
    private val coroutineScope: CoroutineScope,
    private val vM: MainViewModel,
    private val onBackClick: () -> Unit,
    private val vm: PatientViewModel,

    private val showDeviceNotSupportDialogDelegate: MutableState<String?>,
    private val showSwitchPatientDialogDelegate: MutableState<Patient?>,
    private val onPatientSelected: (Boolean) -> Unit,
    private val launcherAddPatient: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val accountId: String,
    private val deletePatientDelegate: MutableState<Patient?>
) : (LazyListScope) -> Unit {
    /**
     * Runs as a LazyListScope content block; it only declares items and draws nothing directly.
     */
    override fun invoke(
        lazyColumn: LazyListScope
    ) {
        // With key = null, rows are keyed by position, so removing or reordering a patient moves
        // remembered row state to a different patient. The 7.68dp bottom padding comes before
        // background and clip, so it spaces the cards apart outside the white area. The padding
        // after clickable insets only the content inside the clickable area.
        lazyColumn.items(items = items, key = null, itemContent = { patient ->
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 7.68.dp)
                    .background(white, RoundedCornerShape(4.dp))
                    .clip(RoundedCornerShape(4.dp))
                    .clickable(
                        onClick = PatientSelectLauncher(
                            coroutineScope = coroutineScope,
                            vM = vM,
                            patient = patient,
                            onBackClick = onBackClick,
                            vm = vm,
                            showDeviceNotSupportDialog = showDeviceNotSupportDialogDelegate,
                            showSwitchPatientDialog = showSwitchPatientDialogDelegate,
                            onPatientSelected = onPatientSelected,
                        )
                    )
                    .padding(top = 9.dp, end = 11.52.dp, bottom = 5.dp),
                color = white,
                content = { PatientListItemContent(
                    patient = patient,
                    scope = coroutineScope,
                    launcher = launcherAddPatient,
                    context = context,
                    accountId = accountId,
                    state = deletePatientDelegate
                )() }
            )
        })
    }
}
