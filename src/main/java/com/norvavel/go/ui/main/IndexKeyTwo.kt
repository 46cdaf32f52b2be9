/*
 * Maps each index to itself, so the index itself is the key.
 */
package com.norvavel.go.ui.main

internal object IndexKeyTwo : (Int) -> Int {
    override operator fun invoke(index: Int): Int {
        return index
    }
}
