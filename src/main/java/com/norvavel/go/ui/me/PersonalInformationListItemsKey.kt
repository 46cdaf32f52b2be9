package com.norvavel.go.ui.me

// Maps an item index to the key produced by the given key function for that item.
internal class PersonalInformationListItemsKey(
    private val key: (Int, Any?) -> Any,
    private val items: Array<Any?>
) : (Int) -> Any {
    /**
     * index must lie within items, or the array access throws.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
