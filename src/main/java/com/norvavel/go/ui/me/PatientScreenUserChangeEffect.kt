/*
 * Wraps a plain callback as a suspend block: each run calls onUserChange once and ignores the
 * scope.
 */
package com.norvavel.go.ui.me

import kotlinx.coroutines.CoroutineScope

internal class PatientScreenUserChangeEffect(
    private val onUserChange: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        return onUserChange()
    }
}
