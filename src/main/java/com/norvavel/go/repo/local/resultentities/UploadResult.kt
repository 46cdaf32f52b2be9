/*
 * Holds an uploaded file's name, path, type, size and URL as strings.
 */
package com.norvavel.go.repo.local.resultentities

data class UploadResult(
    val name: String, val path: String, val type: String, val size: String, val url: String
)
