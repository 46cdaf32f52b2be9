/*
 * Carries one required bound flag, which has no default, so every construction must supply it.
 */
package com.norvavel.go.repo.remote.entities.rsp

data class CheckBoundRsp(
    val bound: Boolean
)
