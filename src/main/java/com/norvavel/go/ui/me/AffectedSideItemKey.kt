/*
 * Builds a row key by passing key an index and its item.
 */
package com.norvavel.go.ui.me

class AffectedSideItemKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
): (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
