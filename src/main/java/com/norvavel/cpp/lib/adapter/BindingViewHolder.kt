/*
 * Keeps a row's data binding and uses its root as the row view.
 */
package com.norvavel.cpp.lib.adapter

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
