/*
 * Serializable request pairing a user id with product fields; all seven default to empty strings,
 * and the dates are plain text.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class DeviceScanBindingReq(
    val userId: String = "",
    val productModel: String = "",
    val productDi: String = "",
    val prodDate : String = "",
    val expireDate: String = "",
    val serialNumber : String = "",
    val name : String = ""
):Serializable
