/*
 * Back button for the patient selection screen that appears only when a patient list exists and a
 * patient id is selected.
 */
package com.norvavel.go.ui.me

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.norvavel.go.repo.remote.entities.rsp.Patient

@Composable
internal fun PatientSelectScreenBackButton(
    onBackClick: () -> Unit,
    patients: State<List<Patient>?>,
    selectedPatientId: State<String>
) {
    // Reading both State values subscribes this composable, so the button appears or vanishes when
    // either one changes, and an id of only whitespace counts as not selected.
    if (patients.value.isNullOrEmpty() || selectedPatientId.value.isBlank()) {
        // No back button if patients are null, empty or not selected
        return
    }
    IconButton(onClick = onBackClick) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }
}
