package com.norvavel.go.ui.data

/**
 * An out-of-range index still throws, even though every in-range result is null.
 */
internal class ItemsIndexedContentType(
  private val items: List<Any?>
) : (Int) -> Any? {
  // Every item shares the same (null) content type.
  override fun invoke(index: Int) = items[index]?.let { null }
}
