/*
 * Wraps a no-argument callback so that each call to invoke forwards to it.
 */
package com.norvavel.go.ui.data

/**
 * 连接点击事件
 */
internal class ConnectClickAction(
    private val onConnectClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onConnectClick()
    }
}
