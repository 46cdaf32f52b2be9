/*
 * Singleton AuthType case, used as the value of AuthTypeDefault.
 */
package com.norvavel.go.ui.auth

object AuthTypeOCL : AuthType()
