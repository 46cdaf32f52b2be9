/*
 * A shared no-op action for any place expecting a () -> Unit.
 */
package com.norvavel.go.ui.auth

/**
 * 空函数
 */
internal object AuthViewScreenEmptyAction : () -> Unit {
    override fun invoke() {}
}
