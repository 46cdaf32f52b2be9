/*
 * Patient row built by User.toPatient; only sex and age lack defaults.
 */
package com.norvavel.go.repo.remote.entities.rsp

data class Patient(
    val id: String = "",
    val name: String? = "",
    var selected: Boolean? = false,
    val createdBy: String? = "",
    val sex: String,
    val age: String
)
