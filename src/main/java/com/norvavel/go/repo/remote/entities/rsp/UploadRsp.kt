/*
 * Pairs a url and a path string, both empty by default, and is Serializable.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class UploadRsp(
    val url: String = "",
    val path: String = ""
) : Serializable
