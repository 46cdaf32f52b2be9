/*
 * Holds a registered flag and an authId, while accountId, nickname and headimgurl stay null unless
 * supplied.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class WxCheckRsp(
    val registered: Boolean = false,
    val authId: String = "",
    val accountId: String? = null,
    val nickname: String? = null,
    val headimgurl: String? = null
) : Serializable
