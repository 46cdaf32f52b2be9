/*
 * Boolean callback whose invoke ignores its argument and has no effect.
 */
package com.norvavel.go.ui.me

internal object PatientSelectScreenBooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
