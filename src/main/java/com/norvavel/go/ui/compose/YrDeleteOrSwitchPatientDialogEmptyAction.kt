/*
 * Stateless no-op callback: calling invoke does nothing and returns Unit.
 */
package com.norvavel.go.ui.compose

internal object YrDeleteOrSwitchPatientDialogEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
