package com.norvavel.cpp.lib.extend

import android.view.View

/** A row's click handler, bound as the presenter variable of list layouts. */
interface ItemClickPresenter<T> {
    fun onItemClick(v: View, item: T) {}
}
