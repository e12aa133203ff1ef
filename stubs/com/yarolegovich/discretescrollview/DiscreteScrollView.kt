// Stands in for the DiscreteScrollView library (com.yarolegovich:discrete-scrollview), which no registry serves
// here: a horizontal RecyclerView that snaps one item into the middle, reports the current item when it changes
// and lets a transformer scale the items by their distance from the middle. Only the members the app calls.
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
import kotlin.math.abs

open class DiscreteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    fun interface OnItemChangedListener<T : ViewHolder> {
        fun onCurrentItemChanged(viewHolder: T?, adapterPosition: Int)
    }

    interface ScrollStateChangeListener<T : ViewHolder> {
        fun onScrollStart(currentItemHolder: T?, adapterPosition: Int)
        fun onScrollEnd(currentItemHolder: T?, adapterPosition: Int)
        fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newCurrent: T?)
    }

    fun interface ScrollListener<T : ViewHolder> {
        fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: T?, newCurrent: T?)
    }

    /**
     * The layout manager here is always horizontal; the library can also lay items out vertically
     * when given that orientation.
     */
    private val discreteLayoutManager = DiscreteScrollLayoutManager(context)
    private val snapHelper = PagerSnapHelper()
    private val itemChangedListeners = mutableListOf<OnItemChangedListener<ViewHolder>>()
    private val scrollStateChangeListeners = mutableListOf<ScrollStateChangeListener<ViewHolder>>()
    private val scrollListeners = mutableListOf<ScrollListener<ViewHolder>>()
    private var itemTransformer: DiscreteScrollItemTransformer? = null
    private var reportedItem = NO_POSITION
    private var scrollStartItem = NO_POSITION

    init {
        layoutManager = discreteLayoutManager
        snapHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_DRAGGING && scrollStartItem == NO_POSITION) {
                    scrollStartItem = currentItem
                    scrollStateChangeListeners.forEach { it.onScrollStart(getViewHolder(scrollStartItem), scrollStartItem) }
                } else if (newState == SCROLL_STATE_IDLE) {
                    val current = currentItem
                    scrollStartItem = NO_POSITION
                    scrollStateChangeListeners.forEach { it.onScrollEnd(getViewHolder(current), current) }
                    notifyIfItemChanged()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyItemTransformation()
                val current = if (scrollStartItem != NO_POSITION) scrollStartItem else currentItem
                val target = currentItem
                val progress = scrollProgress()
                scrollStateChangeListeners.forEach {
                    it.onScroll(progress, current, target, getViewHolder(current), getViewHolder(target))
                }
                scrollListeners.forEach {
                    it.onScroll(progress, current, target, getViewHolder(current), getViewHolder(target))
                }
            }
        })
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            applyItemTransformation()
            notifyIfItemChanged()
        }
    }

    /** The adapter position of the item nearest to the middle, or NO_POSITION without items. */
    val currentItem: Int
        get() = discreteLayoutManager.currentPosition

    fun getViewHolder(position: Int): ViewHolder? = findViewHolderForAdapterPosition(position)

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        applyItemTransformation()
    }

    /**
     * In this stub the time is only stored on the layout manager and nothing shown reads it, so
     * snapping moves at PagerSnapHelper's own speed; in the library it sets how long the animated
     * move to an item takes.
     */
    fun setItemTransitionTimeMillis(millis: Int) {
        discreteLayoutManager.transitionTimeMillis = millis
    }

    fun setOffscreenItems(items: Int) {
        discreteLayoutManager.offscreenItems = items
        setItemViewCacheSize(items * 2)
    }

    /**
     * Only stored here: the PagerSnapHelper attached in init still settles on the next item after
     * a fling, whereas the library with slide on fling turned on lets one fling carry the list
     * past several items.
     */
    fun setSlideOnFling(slideOnFling: Boolean) {
        discreteLayoutManager.slideOnFling = slideOnFling
    }

    fun addOnItemChangedListener(listener: OnItemChangedListener<ViewHolder>) {
        itemChangedListeners.add(listener)
    }

    fun removeItemChangedListener(listener: OnItemChangedListener<ViewHolder>) {
        itemChangedListeners.remove(listener)
    }

    fun addScrollStateChangeListener(listener: ScrollStateChangeListener<ViewHolder>) {
        scrollStateChangeListeners.add(listener)
    }

    fun removeScrollStateChangeListener(listener: ScrollStateChangeListener<ViewHolder>) {
        scrollStateChangeListeners.remove(listener)
    }

    fun addScrollListener(listener: ScrollListener<ViewHolder>) {
        scrollListeners.add(listener)
    }

    fun removeScrollListener(listener: ScrollListener<ViewHolder>) {
        scrollListeners.remove(listener)
    }

    private fun notifyIfItemChanged() {
        val current = currentItem
        if (current != reportedItem && current != NO_POSITION) {
            reportedItem = current
            itemChangedListeners.forEach { it.onCurrentItemChanged(getViewHolder(current), current) }
        }
    }

    /** Offset of the middle item from the middle, in items: -1 (one item to the left) .. 1. */
    private fun scrollProgress(): Float {
        val view = findViewHolderForAdapterPosition(currentItem)?.itemView ?: return 0f
        return itemOffset(view)
    }

    private fun itemOffset(view: View): Float {
        val center = width / 2f
        val childCenter = (view.left + view.right) / 2f
        val size = view.width.takeIf { it > 0 } ?: return 0f
        return ((childCenter - center) / size).coerceIn(-1f, 1f)
    }

    private fun applyItemTransformation() {
        val transformer = itemTransformer ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            transformer.transformItem(child, itemOffset(child))
        }
    }

    override fun smoothScrollToPosition(position: Int) {
        if (abs(position - currentItem) > discreteLayoutManager.offscreenItems + 1) {
            scrollToPosition(position)
        } else {
            super.smoothScrollToPosition(position)
        }
    }

    override fun scrollToPosition(position: Int) {
        discreteLayoutManager.scrollToPositionCentered(position, width)
    }
}

/**
 * Horizontal layout of the DiscreteScrollView: items in a row, the current one the nearest to the middle.
 */
open class DiscreteScrollLayoutManager(context: Context) :
    LinearLayoutManager(context, HORIZONTAL, false) {

    /** Gives the position the list shows first, e.g. the middle of an endless adapter. */
    fun interface InitialPositionProvider {
        fun getInitialPosition(): Int
    }

    var transitionTimeMillis: Int = 150
    var offscreenItems: Int = 0
    var slideOnFling: Boolean = false
    private var initialPositionApplied = false

    /** The adapter position of the item whose middle is nearest to the middle of the list. */
    val currentPosition: Int
        get() {
            val middle = width / 2
            var best = RecyclerView.NO_POSITION
            var bestDistance = Int.MAX_VALUE
            for (i in 0 until childCount) {
                val child = getChildAt(i) ?: continue
                val distance = abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - middle)
                if (distance < bestDistance) {
                    bestDistance = distance
                    best = getPosition(child)
                }
            }
            return best
        }

    /**
     * The adapter position of the other item partly in view beside the current one while the list is between two
     * pages; -1 when the current item sits alone in the middle.
     */
    val nextPosition: Int
        get() {
            val current = currentPosition
            if (current == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION
            val view = findViewByPosition(current) ?: return RecyclerView.NO_POSITION
            val middle = width / 2
            val viewMiddle = (getDecoratedLeft(view) + getDecoratedRight(view)) / 2
            val next = when {
                viewMiddle > middle -> current - 1
                viewMiddle < middle -> current + 1
                else -> return RecyclerView.NO_POSITION
            }
            return if (next in 0 until itemCount) next else RecyclerView.NO_POSITION
        }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (!initialPositionApplied && state.itemCount > 0) {
            initialPositionApplied = true
            (recyclerAdapter as? InitialPositionProvider)?.let { scrollToPosition(it.getInitialPosition()) }
        }
        super.onLayoutChildren(recycler, state)
    }

    private var recyclerAdapter: RecyclerView.Adapter<*>? = null

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        super.onAdapterChanged(oldAdapter, newAdapter)
        recyclerAdapter = newAdapter
        initialPositionApplied = false
    }

    override fun getExtraLayoutSpace(state: RecyclerView.State): Int =
        if (offscreenItems > 0) width * offscreenItems else super.getExtraLayoutSpace(state)

    /** Scrolls so the item at position sits in the middle of a list of the given width. */
    fun scrollToPositionCentered(position: Int, listWidth: Int) {
        val child = findViewByPosition(position)
        val itemWidth = child?.width ?: (getChildAt(0)?.width ?: 0)
        scrollToPositionWithOffset(position, ((listWidth - itemWidth) / 2).coerceAtLeast(0))
    }
}
