/*
 * Adapts a per-item key function into an index-based lookup that applies it to the item at that
 * position in a fixed list.
 */
package com.norvavel.go.ui.compose

class OdbMsgItemKey(private val key: (Any?) -> Any?,
                    private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
