/*
 * A shared no-op callback that accepts a Boolean and ignores it.
 */
package com.norvavel.go.ui.auth

/**
 * 空函数
 */
internal object AnnotatedAgreementTextCallback : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
