/*
 * Serializable login request pairing a carrier-issued token with a platform name.
 */
package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

data class LoginByOneKeyTokenReq(
    val token: String = "", //运营商获取到的token
    val platform: String = "" //平台项目名
) : Serializable
