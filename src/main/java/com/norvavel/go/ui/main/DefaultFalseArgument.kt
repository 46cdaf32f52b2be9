/*
 * Configures a navigation argument so it defaults to false when the route omits it.
 */
package com.norvavel.go.ui.main

import androidx.navigation.NavArgumentBuilder

object DefaultFalseArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = false
    }
}
