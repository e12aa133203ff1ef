/*
 * Base RecyclerView holder that remembers the item it was last bound to and forwards row clicks to
 * an optional listener. It passes the listener that item plus the views from getClickViews.
 * Subclasses draw the item in bindItem. bind must run before a click can reach the listener,
 * because performClick does nothing while item is still null.
 */
package com.talnemex.difflist

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class DiffListViewHolder<T : Any>(
    itemView: View,
    private val listener: OnItemClickListener<T>?
) : RecyclerView.ViewHolder(itemView) {
    var item: T? = null
        private set

    /**
     * Wraps a plain lambda in a listener that ignores the views list; a null lambda leaves the
     * holder with no click handler.
     */
    constructor(itemView: View, itemClick: ((T) -> Unit)?) : this(
        itemView,
        itemClick?.let { notNullClick ->
            object : OnItemClickListener<T> {
                override fun onItemClick(item: T, views: List<View>) {
                    notNullClick(item)
                }
            }
        }
    )

    constructor(itemView: View) : this(itemView, null as OnItemClickListener<T>?)

    init {
        if (listener != null) {
            itemView.setOnClickListener {
                performClick()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun bind(item: Any) {
        this.item = item as T
        bindItem(item)
    }

    protected abstract fun bindItem(item: T)

    protected val context: Context
        get() = itemView.context

    protected val resources: Resources
        get() = itemView.resources

    open fun getClickViews(): List<View> = emptyList()

    open fun onRecycle() {
        // Nothing to do in base implementation
    }

    open fun performClick() {
        item?.let { listener?.onItemClick(it, getClickViews()) }
    }
}
