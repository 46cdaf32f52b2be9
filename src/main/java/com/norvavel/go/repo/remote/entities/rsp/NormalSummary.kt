/*
 * Summary record with an up value, description, unit, and current and other values with their
 * texts.
 */
package com.norvavel.go.repo.remote.entities.rsp

import java.io.Serializable

data class NormalSummary(
    val up: Int = 0,
    val desc: String = "",
    val unit: String = "",
    val current: String = "",
    val currentTxt: String = "",
    val other: String = "",
    val otherTxt: String = ""
) : Serializable
