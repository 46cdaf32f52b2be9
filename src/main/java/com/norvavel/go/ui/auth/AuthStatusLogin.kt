/*
 * Login state on which AuthActivity opens MainActivity and finishes itself.
 */
package com.norvavel.go.ui.auth

object AuthStatusLogin : AuthStatus()
