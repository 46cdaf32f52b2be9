/*
 * Asks the view model to mark the given patient as selected and reports each emitted result to the
 * callback.
 */
package com.norvavel.go.ui.me

import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.ui.me.viewmodel.PatientViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun selectPatient(
    vm: PatientViewModel,
    patient: Patient,
    onPatientSelected: (success: Boolean) -> Unit
) {
    // collectLatest suspends until the flow completes, and the callback fires once per emitted
    // value; any value other than true reports false.
    vm.setSelectUser(patient.id).collectLatest { result ->
        when (result) {
            true -> {
                onPatientSelected(true)
            }
            false -> {
                onPatientSelected(false)
            }
            else -> {
                onPatientSelected(false)
            }
        }
    }
}
