/*
 * Click handler that opens the recovery dialog unless recovery is disabled.
 */
package com.norvavel.go.ui.main

import androidx.compose.runtime.MutableState

/**
 * 收回钢索。
 */
class RecoveryClick(
    private val recoveryDisable: Boolean,
    private val showRecoveryDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The flag is fixed at construction, so a change needs a new instance.
        if (recoveryDisable) {
            return
        }

        showRecoveryDialog.value = true
    }
}
