/*
 * Configures a navigation argument so it defaults to an empty string when omitted.
 */
package com.norvavel.go.ui.main

import androidx.navigation.NavArgumentBuilder

object DefaultEmptyArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgument: NavArgumentBuilder) {
        navArgument.defaultValue = ""
    }
}
