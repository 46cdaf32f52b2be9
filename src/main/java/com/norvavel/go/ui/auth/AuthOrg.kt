/*
 * Adds AuthOrg as one more singleton case of the sealed AuthType.
 */
package com.norvavel.go.ui.auth

object AuthOrg : AuthType()
