/*
 * Holds version fields whose defaults are false, zero or an empty string, so missing values never
 * come back as null.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class VersionRsp(
    val latest: Boolean = false,
    val versionCode: Int = 0,
    val versionName: String = "",
    val forze: Boolean = false,
    val url: String = ""
) : Serializable
