package com.norvavel.go.ui.me

class GenderSexItemType(
    private val items: List<String>,
): (Int) -> Any? {
    // Items have no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // Kept for its bounds check: an invalid index throws instead of returning null.
        items[index]
        return null
    }
}
