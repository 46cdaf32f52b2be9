/*
 * Binds rows from an ObservableList through data binding and keeps RecyclerView in step with
 * changes to that list. A lifecycle observer, registered in init, attaches the list callback on
 * ON_CREATE and removes it on ON_DESTROY, so list changes are forwarded only between those two
 * events. Each bind sets the item and presenter variables, applies them at once, then lets the
 * optional decorator adjust the holder.
 */
package com.norvavel.cpp.lib.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.ObservableList
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.norvavel.cpp.BR
import com.norvavel.cpp.lib.extend.ItemClickPresenter

/**
 * @conventions
 * binding.item: T
 * binding.presenter: ItemClickPresenter<T>?
 */
abstract class XBaseAdapter<T>(context: Context, val mList: ObservableList<T>,
                               lifecycleOwner: LifecycleOwner
) :
    RecyclerView.Adapter<BindingViewHolder<ViewDataBinding>>() {

    val mInflater: LayoutInflater = LayoutInflater.from(context)
    var itemPresenter: ItemClickPresenter<T>? = null
    var itemDecorator: ItemDecorator? = null

    /**
     * This lambda reads callback only when an event fires. That first happens from init, after
     * both properties are set, and addObserver replays ON_CREATE even if the owner is already
     * created.
     */
    private val lifecycleEventObserver = LifecycleEventObserver { _, event ->
        when(event) {
            Lifecycle.Event.ON_CREATE -> mList.addOnListChangedCallback(callback)
            Lifecycle.Event.ON_DESTROY -> mList.removeOnListChangedCallback(callback)
            else -> Unit
        }
    }

    private val callback = object : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>) {
            notifyDataSetChanged()
        }

        override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {
            notifyItemRangeChanged(positionStart, itemCount)
        }

        override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {
            notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeMoved(sender: ObservableList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) {
            // itemCount is not passed on, so RecyclerView is told that a single item moved.
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {
            notifyItemRangeRemoved(positionStart, itemCount)
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ViewDataBinding>, position: Int) {
        val item = getItem(position)
        holder.binding.setVariable(BR.item, item)
        holder.binding.setVariable(BR.presenter, itemPresenter)
        // Applying the bindings now, rather than on the next frame, means the row is laid out with
        // the new item.
        holder.binding.executePendingBindings()
        // The decorator runs after binding, so whatever it changes overrides the values set by the
        // layout.
        itemDecorator?.decorator(holder, position, getItemViewType(position))
    }

    @Suppress("MemberVisibilityCanBePrivate")
    open fun getItem(position: Int): T {
        return mList[position]
    }

    @Suppress("MemberVisibilityCanBePrivate")
    open fun getData(): ObservableList<T> {
        return mList
    }

    override fun getItemCount(): Int = mList.size

}
