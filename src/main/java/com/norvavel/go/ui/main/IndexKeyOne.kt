/*
 * Identity key function that returns the given index unchanged.
 */
package com.norvavel.go.ui.main

internal object IndexKeyOne : (Int) -> Int {
    override operator fun invoke(index: Int): Int {
        return index
    }
}
