/*
 * Singleton AuthStatus case on which AuthActivity's collector takes no navigation step.
 */
package com.norvavel.go.ui.auth

object AuthStatusDef : AuthStatus()
