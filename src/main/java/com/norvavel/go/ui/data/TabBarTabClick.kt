/*
 * A click action bound to one tab name; invoking it or calling select() reports that name.
 */
package com.norvavel.go.ui.data

internal class TabBarTabClick(private val onTabSelected: (String) -> Unit, private val tab: String) : () -> Unit {
    override fun invoke() {
        select()
    }

    fun select() {
        onTabSelected(tab)
    }
}
