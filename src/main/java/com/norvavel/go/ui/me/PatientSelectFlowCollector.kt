/*
 * Flow collector that passes only true emissions to onPatientSelected, and false emissions are
 * dropped.
 */
package com.norvavel.go.ui.me

import kotlinx.coroutines.flow.FlowCollector

internal class PatientSelectFlowCollector(
    private val onPatientSelected: (Boolean) -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            onPatientSelected(true)
        }
    }
}
