/*
 * Supplies a RecyclerView adapter where every row uses one data-binding layout. Each view holder
 * inflates layoutId with the inherited inflater and wraps the binding in a BindingViewHolder. Item
 * diffing is handed to BaseRecyclerAdapter through diffCallback.
 */
package com.norvavel.cpp.lib.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil

@Suppress("UNCHECKED_CAST")
abstract class EasySingleTypeAdapter<T : Any> @JvmOverloads constructor(
    context: Context, @LayoutRes private val layoutId: Int,
    diffCallback: DiffUtil.ItemCallback<T> = object :
        DiffUtil.ItemCallback<T>() {
        /**
         * By default both checks compare references, so an item counts as changed only when a
         * different instance takes its place.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return oldItem === newItem
        }
    }
) : BaseRecyclerAdapter<T>(context, diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewDataBinding> {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
        return BindingViewHolder(binding)
    }

}
