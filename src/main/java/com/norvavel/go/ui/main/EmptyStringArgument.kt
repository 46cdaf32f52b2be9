/*
 * Gives a navigation argument an empty-string default, which makes it optional in routes.
 */
package com.norvavel.go.ui.main

import androidx.navigation.NavArgumentBuilder

internal val EmptyStringArgument: NavArgumentBuilder.() -> Unit = {
    defaultValue = ""
}
