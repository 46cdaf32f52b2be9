/*
 * Registration request in which only password and rePassword can change after construction.
 */
package com.norvavel.go.repo.remote.entities.req

data class RegisterReq(
    val account: String = "",
    var password: String = "",
    var rePassword: String = "",
    val phone: String = "",
    val code: Int = 0,
    val deviceId: String = ""
)
