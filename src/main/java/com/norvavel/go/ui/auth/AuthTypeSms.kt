/*
 * Singleton AuthType case; it carries no fields or methods.
 */
package com.norvavel.go.ui.auth

object AuthTypeSms : AuthType()
