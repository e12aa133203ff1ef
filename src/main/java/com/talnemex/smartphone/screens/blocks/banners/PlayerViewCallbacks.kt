package com.talnemex.smartphone.screens.blocks.banners

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.DiffListViewHolder

/**
 * Wraps the adapter of a banner list and stops the preview player of a banner page once its view
 * leaves the window, so a page scrolled out of the list plays no stream in the background.
 * Everything else goes to the wrapped adapter, whose changes are passed on as they come.
 */
class PlayerViewCallbacks(
    private val wrapped: DiffAdapter
) : RecyclerView.Adapter<DiffListViewHolder<*>>() {

    init {
        wrapped.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                notifyItemRangeChanged(positionStart, itemCount)

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                notifyItemRangeChanged(positionStart, itemCount, payload)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                notifyItemRangeInserted(positionStart, itemCount)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                notifyItemRangeRemoved(positionStart, itemCount)

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        wrapped.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: DiffListViewHolder<*>, position: Int) =
        wrapped.onBindViewHolder(holder, position)

    override fun getItemCount() = wrapped.itemCount

    override fun getItemViewType(position: Int) = wrapped.getItemViewType(position)

    override fun onViewRecycled(holder: DiffListViewHolder<*>) = wrapped.onViewRecycled(holder)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = wrapped.onAttachedToRecyclerView(recyclerView)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = wrapped.onDetachedFromRecyclerView(recyclerView)

    override fun onViewDetachedFromWindow(holder: DiffListViewHolder<*>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? BigBannerViewHolder)?.stopPlayback()
    }
}
