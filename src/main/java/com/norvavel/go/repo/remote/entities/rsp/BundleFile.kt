package com.norvavel.go.repo.remote.entities.rsp

import androidx.annotation.Keep
import java.io.Serializable

/**
 * A test bundle file the server offers (go-api/device/test/files).
 */
@Keep
data class BundleFile(
    val name: String = "",
    val url: String = "",
) : Serializable
