/*
 * Pairs a label with a number held as a String. Both are read-only and default to empty strings.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class Days7Item(
    val label: String = "",
    val number: String = ""
) : Serializable
