/*
 * Click callback that stores the patient in the deletePatient state, so composables reading that
 * state recompose.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import com.norvavel.go.repo.remote.entities.rsp.Patient

internal class DeletePatientClick(
    private val patient: Patient,
    private val deletePatient: MutableState<Patient?>
) : () -> Unit {
    override fun invoke() {
        deletePatient.value = patient
    }
}
