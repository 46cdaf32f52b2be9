/*
 * Click handler that passes onClick -1, an index no list row has.
 */
package com.norvavel.go.ui.me

class AffectedSideClearClick(
    private val onClick: (Int) -> Unit,
): () -> Unit {
    override fun invoke() {
        onClick.invoke(-1)
    }
}
