package com.norvavel.cpp.lib.adapter

import androidx.databinding.ViewDataBinding

/** Adjusts a row after it is bound. */
interface ItemDecorator {
    fun decorator(holder: BindingViewHolder<ViewDataBinding>, position: Int, viewType: Int)
}
