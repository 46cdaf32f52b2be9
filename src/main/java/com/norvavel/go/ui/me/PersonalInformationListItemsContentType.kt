/*
 * Serves as a lazy list content-type lookup that yields null for every index.
 */
package com.norvavel.go.ui.me

internal class PersonalInformationListItemsContentType(private val items: Array<Any?>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // items[index] is still read, so an index outside the array throws.
        return when (items[index]) {
            else -> null
        }
    }
}
