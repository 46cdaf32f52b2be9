/*
 * Holds an optional toast text and three mutable nullable flags, each defaulting to false.
 */
package com.norvavel.go.repo.remote.entities.rsp

data class SupportCheckRsp(
    var toast: String? = null,
    var exit: Boolean? = false,
    var dialog: Boolean? = false,
    var disconnect: Boolean? = false
)
