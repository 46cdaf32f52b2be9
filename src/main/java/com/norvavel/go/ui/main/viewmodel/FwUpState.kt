/*
 * Builds a FwUpModel from a state code and progress value.
 */
package com.norvavel.go.ui.main.viewmodel

inline fun fwUpState(state: Int, progress: Float): FwUpModel = FwUpModel(state, progress)
