/*
 * Deletes a patient by passing only its id to the view model.
 */
package com.norvavel.go.ui.me

import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.ui.me.viewmodel.PatientViewModel

internal fun deletePatient(vm: PatientViewModel, patient: Patient) {
    vm.deleteOrgUser(patient.id)
}
