/*
 * Activity-result callback that discards every result it receives.
 */
package com.norvavel.go.ui.main

import androidx.activity.result.ActivityResult

object PatientSelectorResult : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        // The result is ignored.
    }
}
