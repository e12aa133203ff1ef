/*
 * RecyclerView adapter that shows a mixed list by mapping each item's class to registered holder
 * descriptions. submitItems stores a copy of the list and lets DiffUtil dispatch the changes.
 * getItemViewType and isFullWidth both resolve a holder through holderInfoAt, which walks up the
 * item's class hierarchy and caches the result per concrete class. onCreateViewHolder maps the
 * view type back to a HolderInfo to inflate and create the holder, and onBindViewHolder hands the
 * raw item to it. A GridLayoutManager gets a span size lookup when the adapter is attached.
 */
package com.talnemex.difflist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.list.AdapterSpanSizeLookup

class DiffAdapter(
    holderInfos: List<HolderInfo<*>>
) : RecyclerView.Adapter<DiffListViewHolder<*>>() {

    companion object {
        fun create(build: DiffAdapterFactory.Builder<Unit>.() -> Unit): DiffAdapter =
            DiffAdapterFactory<Unit>(build = build).createAdapter(Unit)
    }

    /**
     * Describes one registration: how to build a holder from an inflated view, plus its layout,
     * view type, full-width flag and item class. Its matcher is consulted only when several
     * holders share a class.
     */
    class HolderInfo<T: Any> internal constructor(
            val create: (
                    View
            ) ->
            DiffListViewHolder<*>,
            @LayoutRes val layoutRes: Int,
            val viewType: Int,
            val fullWidth: Boolean,
            val itemClass: Class<T>,
            private val genericFieldMatcher: ((T) -> Boolean)?
    ) {
        /**
         * With no matcher this returns false, so such a holder wins only as the last-registered
         * fallback or when it is alone for its class.
         */
        fun matches(item: Any): Boolean {
            @Suppress("UNCHECKED_CAST")
            return genericFieldMatcher?.invoke(item as T) ?: false
        }
    }

    private var items: List<Any> = emptyList()

    /**
     * associateBy keeps the last entry per view type. View types from the factory are registration
     * indexes, so they do not collide.
     */
    private val holdersByViewType = holderInfos.associateBy { it.viewType }

    /**
     * This map is mutable so holderInfoAt can add subclass entries. groupBy keeps registration
     * order within each class, which matters for fallback choice.
     */
    private val holdersByItemClass = holderInfos.groupBy { it.itemClass }.toMutableMap()

    fun setItems(newItems: List<Any>) = submitItems(newItems)

    fun submitItems(
        newItems: List<Any>,
        callbackFactory: ((oldItems: List<Any>, newItems: List<Any>) -> DiffUtil.Callback)? = null
    ) {
        val oldItems = this.items
        // Diffing is skipped only when the same instance comes back and is not a MutableList.
        // toList stores a copy, so later edits by the caller do not reach the adapter.
        if (oldItems !== newItems || newItems is MutableList) {
            this.items = newItems.toList()
            // A custom callback gets the caller's newItems and the default one gets the stored
            // copy, with the same contents.
            DiffUtil.calculateDiff(
                callbackFactory?.invoke(oldItems, newItems) ?: DiffCallback(oldItems, items)
            )
                .dispatchUpdatesTo(this)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // The layout manager must be set before the adapter, because the grid span lookup is
        // installed here at attach time.
        val layoutManager = recyclerView.layoutManager ?: throw IllegalStateException("set layout manager before adapter")
        (layoutManager as? GridLayoutManager)?.apply {
            spanSizeLookup = AdapterSpanSizeLookup(this, this@DiffAdapter)
        }
    }

    private fun unsupportedClass(any: Any): Throwable {
        return IllegalArgumentException("Class not supported: ${any.javaClass.name}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun holderInfoAt(
        position: Int
    ): HolderInfo<Any>? {
        return items.getOrNull(position)?.let {
            val result = findHolderInfo(it, it.javaClass)
            // The first lookup for a subclass stores the holders of its resolved class, so later
            // lookups for that class skip the superclass walk. Matching still runs for those items.
            if (holdersByItemClass[it.javaClass] == null) {
                holdersByItemClass[it.javaClass] = holdersByItemClass.getValue(result.itemClass)
            }
            result
        }
    }

    @Suppress(
        "UNCHECKED_CAST"
    )
    private fun findHolderInfo(
        it: Any,
        clazz: Class<*>?
    ): HolderInfo<Any> {
        var current: Class<*>? = clazz
        while (current != null) {
            holdersByItemClass[current]?.let { holders ->
                return when {
                    // Example: holders A (with matcher) and B (none) for class X. Items that A
                    // accepts go to A and the rest go to B.
                    holders.size > 1 -> holders.firstOrNull { holder -> holder.matches(it) } ?: holders.last()
                    else -> holders.first()
                } as HolderInfo<Any>
            }
            current = current.superclass
        }
        // Reached when neither the class nor any superclass was registered. Interfaces are not
        // searched.
        throw unsupportedClass(it)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DiffListViewHolder<*> {
        // Any view type reported for an existing item is some HolderInfo's viewType, so the key is
        // present.
        val holderInfo = holdersByViewType[viewType]!!
        val view = LayoutInflater.from(parent.context).inflate(holderInfo.layoutRes, parent, false)
        return holderInfo.create(view)
    }

    override fun onViewRecycled(holder: DiffListViewHolder<*>) {
        super.onViewRecycled(holder)
        // Runs the holder's own cleanup after the base recycling step.
        holder.onRecycle()
    }

    override fun onBindViewHolder(
        holder: DiffListViewHolder<*>,
        position: Int
    ) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returns -1 only for a position outside the list. An unregistered class throws instead.
        return holderInfoAt(
            position
        )
            ?.viewType ?: -1
    }

    fun isFullWidth(position: Int): Boolean {
        return holderInfoAt(
            position
        )?.fullWidth ?: false
    }
}
