/*
 * Wraps another list view holder to add selection. The inner layout is inflated into the left
 * frame and bound by the nested holder, while the right frame shows the selected background. A
 * click opens the item when selection is off or toggles it when selection is on. A long click
 * passes along the nested holder's current item.
 */
package com.talnemex.smartphone.util

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.ItemWithSelection
import com.talnemex.smartphone.R
import app.ui.binding.FramePairBinding

class SelectableViewHolder<T : Identifiable>(
    root: View,
    @LayoutRes innerViewRes: Int,
    createNestedHolder: (View) -> DiffListViewHolder<T>,
    onItemClick: (T) -> Unit,
    onSelectableClick: (T, Boolean) -> Unit,
    onSelectableLongClick: (T) -> Boolean
) : BindingViewHolder<FramePairBinding, ItemWithSelection<T>>(
    binding = FramePairBinding.bind(root),
    clickListener = {
        with(it) {
            // A null selected value means selection is off. Otherwise the callback gets the
            // inverted flag, so false becomes true.
            if (selected == null) {
                onItemClick(item)
            } else {
                onSelectableClick(item, !selected!!)
            }
        }
    }
) {
    private val nestedView: View
    private val nestedHolder: DiffListViewHolder<T>

    init {
        root.setOnLongClickListener {
            // Returns false, leaving the long click unconsumed, when the nested holder has not
            // bound an item yet.
            nestedHolder.item?.let(onSelectableLongClick) ?: false
        }
        // Passing true attaches the inflated view to leftFrame.
        nestedView = LayoutInflater.from(context).inflate(innerViewRes, binding.leftFrame, true)
        nestedHolder = createNestedHolder(nestedView)
    }

    override fun bindItem(item: ItemWithSelection<T>) = with(binding) {
        itemView.isClickable
        rightFrame.apply {
            // selected is nullable, so both null and false clear the background to transparent.
            if (item.selected == true) {
                setBackgroundResource(R.drawable.bg_selected_item)
            } else {
                setBackgroundColor(Color.TRANSPARENT)
            }
        }
        nestedHolder.bind(item.item)
    }

    override fun getClickViews(): List<View> = nestedHolder.getClickViews()

    override fun onRecycle() {
        // Recycling is forwarded so the nested holder can release its own state.
        nestedHolder.onRecycle()
    }
}
