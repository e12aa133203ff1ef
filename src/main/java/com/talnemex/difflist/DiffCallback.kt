/*
 * DiffUtil callback over two plain lists. Items match when both are non-null, share the exact
 * runtime class, and have equal ids if both are Identifiable or are equal otherwise. Contents
 * match on equals.
 */
package com.talnemex.difflist

import androidx.recyclerview.widget.DiffUtil

class DiffCallback(
    private val oldItems: List<Any?>,
    private val newItems: List<Any?>
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // Null never matches, not even null against null, so such rows are always redrawn.
        return if (oldItem != null && newItem != null) {
            oldItem == newItem
        } else {
            false
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // The exact class comparison means a subclass instance with the same id counts as a
        // different item.
        return if (oldItem != null && newItem != null && oldItem::class.java == newItem::class.java) {
            if (oldItem is Identifiable && newItem is Identifiable) oldItem.id == newItem.id else oldItem == newItem
        } else {
            false
        }
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun getOldListSize(): Int {
        return oldItems.size
    }
}
