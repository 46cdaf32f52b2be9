/*
 * Click callback that launches PatientSelectCoroutine in the given scope and passes along the
 * unchanged view models, patient, dialog states and callbacks.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.me.viewmodel.PatientViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PatientSelectLauncher(
    private val coroutineScope: CoroutineScope,
    private val vM: MainViewModel,
    private val patient: Patient,
    private val onBackClick: () -> Unit,
    private val vm: PatientViewModel,
    private val showDeviceNotSupportDialog: MutableState<String?>,
    private val showSwitchPatientDialog: MutableState<Patient?>,
    private val onPatientSelected: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Nothing is awaited here, so any flow collection started by the coroutine keeps running
        // in coroutineScope until the flow ends or the scope is cancelled.
        coroutineScope.launch(block = PatientSelectCoroutine(
            vM,patient, onBackClick, vm, showDeviceNotSupportDialog, showSwitchPatientDialog, onPatientSelected)
        )
    }
}
