/*
 * Login state on which AuthActivity opens patient selection or profile completion.
 */
package com.norvavel.go.ui.auth

object AuthStatusCompile : AuthStatus()
