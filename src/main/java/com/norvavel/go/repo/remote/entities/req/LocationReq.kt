/*
 * Serializable request with a user's coordinates, defaulting to 0.0; device, IP and address may be
 * null.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class LocationReq(
    val userId: String = "",
    val deviceId: String? = null,
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val ip: String? = null,
    val address: String? = null
) : Serializable
