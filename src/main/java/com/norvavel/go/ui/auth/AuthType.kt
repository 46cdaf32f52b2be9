/*
 * Sealed base type; every case shown in this package is a singleton object.
 */
package com.norvavel.go.ui.auth

sealed class AuthType
