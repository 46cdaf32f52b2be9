/*
 * Builds child routes under a parent screen, e.g. Me under Screen.Data gives "Data/me".
 */
package com.norvavel.go.ui

sealed class LeafScreen(private val route: String) {

    object Me : LeafScreen("me")

    fun createRoute(root: Screen): String {
        return "${root.route}/$route"
    }
}
