package com.norvavel.go.repo.remote.entities.req

import java.io.Serializable

/**
 * 检查是否支持
 */
data class SupportCheckedReq(
        val userId: String = "",
        val appVersion: String? = null,
        val mainBoardVersion: String? = null,
        val legBoardVersion: String? = null
) : Serializable
