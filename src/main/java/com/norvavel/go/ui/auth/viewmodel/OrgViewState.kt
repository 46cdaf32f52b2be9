/*
 * Immutable organisation state with id, name and error text, each null by default.
 */
package com.norvavel.go.ui.auth.viewmodel

data class OrgViewState(
    val orgId: String? = null,
    val orgName: String? = null,
    val error: String? = null
)
