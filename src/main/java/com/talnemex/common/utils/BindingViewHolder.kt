package com.talnemex.common.utils

import androidx.viewbinding.ViewBinding
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.OnItemClickListener

/**
 * A simple ViewHolder that to be used with view binding
 *
 * @param binding - view binding object to be used
 * @param clickListener - listener to track item clicks. Can be null
 */
abstract class BindingViewHolder<V : ViewBinding, T : Identifiable>(
    protected val binding: V,
    clickListener: OnItemClickListener<T>? = null
) : DiffListViewHolder<T>(binding.root, clickListener) {

    /**
     * Adapts a plain item lambda to OnItemClickListener, dropping the listener's second argument.
     * A null lambda gives a null listener.
     */
    constructor(binding: V, clickListener: ((T) -> Unit)?)
            : this(
        binding,
        clickListener?.let { itemClick ->
            OnItemClickListener<T> { item, _ ->
                itemClick(item)
            }
        }
    )
}
