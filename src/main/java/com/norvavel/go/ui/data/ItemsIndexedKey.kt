/*
 * Turns a key function of index and item into an index-only key lookup.
 */
package com.norvavel.go.ui.data

internal class ItemsIndexedKey(
  private val key: (Int, Any?) -> Any,
  private val items: List<Any?>
) : (Int) -> Any {
  override fun invoke(index: Int) = key.invoke(index, items[index])
}
