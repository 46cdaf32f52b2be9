/*
 * Only userId is read-only; the other fields are mutable and mostly nullable, so callers can set
 * them after building it.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class DetailReq(
    val userId: String = "",
    var name: String? = null,
    var sex: Int = 0,
    var birthday: String? = null,
    var side: Int? = null,
    var height: Float? = null,
    var weight: Float? = null,
    var injuryDay: String? = null,
    var injuryType: Int? = null,
    var injuryOther: String? = null
) : Serializable
