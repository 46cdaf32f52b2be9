/*
 * Asks the view model to flip the open flag by emitting the negation of the current openState
 * value to dataViewModel.open.
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.State
import com.norvavel.go.ui.data.viewmodel.DataViewModel

/**
 * 切换打开/关闭事件
 */
internal class ToggleOpenAction(
    private val dataViewModel: DataViewModel,
    private val openState: State<Boolean>,
) : () -> Unit {
    override fun invoke() {
        dataViewModel.open.tryEmit(!openState.value)
    }
}
