/*
 * Exposes AuthTypeDefault, an alias for AuthTypeOCL, under the JVM class name AuthTypeKt.
 */
@file:JvmName("AuthTypeKt")

package com.norvavel.go.ui.auth

val AuthTypeDefault = AuthTypeOCL
