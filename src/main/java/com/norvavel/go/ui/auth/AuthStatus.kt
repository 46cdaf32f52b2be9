/*
 * Sealed base type; AuthActivity tests state.login against its cases.
 */
package com.norvavel.go.ui.auth

sealed class AuthStatus {}
