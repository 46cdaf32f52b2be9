/*
 * Mutable state for the auth screen: token, login status, optional user, auth type and operator
 * type, each with a default.
 */
package com.norvavel.go.ui.auth.viewmodel

import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.auth.AuthStatus
import com.norvavel.go.ui.auth.AuthStatusDef
import com.norvavel.go.ui.auth.AuthType
import com.norvavel.go.ui.auth.AuthTypeDefault

/**
 * Fields are var, so an instance can be changed in place as well as copied.
 */
data class AuthViewState(
    var token: String = "",
    var login:AuthStatus = AuthStatusDef,
    var user: User? = null,
    var type : AuthType = AuthTypeDefault,
    var operatorType:String = "",
) {

}
