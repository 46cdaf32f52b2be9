package com.norvavel.go.repo.remote.entities.req

/**
 * 微信登录验证
 */
data class WxCheckReq(val appid: String = "", val code: String = "")
