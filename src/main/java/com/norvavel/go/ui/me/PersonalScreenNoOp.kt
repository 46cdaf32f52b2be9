/*
 * Callback that accepts an isAddPatient flag and does nothing with it.
 */
package com.norvavel.go.ui.me

internal val PersonalScreenNoOp = { isAddPatient : Boolean -> }
