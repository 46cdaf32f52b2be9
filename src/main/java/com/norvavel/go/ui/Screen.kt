/*
 * Three top-level navigation destinations, each carrying its route string.
 */
package com.norvavel.go.ui

sealed class Screen(val route: String) {
    object Control : Screen("Control")
    object Data : Screen("Data")
    object Me : Screen("Me")
}
