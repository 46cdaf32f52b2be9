/*
 * Singleton AuthStatus case; AuthActivity does not navigate when it is reported.
 */
package com.norvavel.go.ui.auth

object AuthStatusExpired : AuthStatus()
