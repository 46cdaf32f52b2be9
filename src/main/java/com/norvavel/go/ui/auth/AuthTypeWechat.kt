/*
 * Singleton AuthType case, declared with no members of its own.
 */
package com.norvavel.go.ui.auth

object AuthTypeWechat : AuthType()
