/*
 * Bundles a user with two integer markers, each defaulting to zero; only success can be
 * reassigned.
 */
package com.norvavel.go.ui.me.viewmodel

import com.norvavel.go.repo.local.entities.User

data class UserViewState(
    val changed: Int = 0,// 标志修改的字段
    val user: User = User(""),
    var success: Int = 0
)
