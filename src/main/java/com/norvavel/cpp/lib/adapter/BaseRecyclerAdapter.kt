/*
 * Binds each row by putting its list item into the layout's item variable. Subclasses create the
 * view holders, and the diff callback decides which rows change.
 */
package com.norvavel.cpp.lib.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.norvavel.cpp.BR

/**
 * A list adapter whose rows are data-binding layouts with an item variable.
 */
abstract class BaseRecyclerAdapter<T>(context: Context, diffCallback: DiffUtil.ItemCallback<T>) :
    ListAdapter<T, BindingViewHolder<ViewDataBinding>>(diffCallback) {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onBindViewHolder(holder: BindingViewHolder<ViewDataBinding>, position: Int) {
        holder.binding.setVariable(BR.item, getItem(position))
        // Binds now instead of on the next frame, so a recycled row never shows its previous item.
        holder.binding.executePendingBindings()
    }
}
