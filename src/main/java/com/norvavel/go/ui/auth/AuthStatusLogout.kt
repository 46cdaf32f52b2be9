/*
 * Singleton AuthStatus case that AuthActivity's collector passes over without navigating.
 */
package com.norvavel.go.ui.auth

object AuthStatusLogout : AuthStatus()
