/*
 * Stands in for DiscreteScrollView of the DiscreteScrollView library (com.yarolegovich:discrete-scrollview), which
 * no registry here serves. A horizontal RecyclerView that snaps one page to its centre (PagerSnapHelper), reports the
 * page in the centre, tells its listeners when the centred page changes and how far a swipe has gone, and lets an
 * item transformer shape the pages by their distance from the centre.
 */
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer
import kotlin.math.abs

open class DiscreteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    fun interface OnItemChangedListener {
        fun onCurrentItemChanged(viewHolder: ViewHolder?, adapterPosition: Int)
    }

    fun interface ScrollListener {
        fun onScroll(
            scrollPosition: Float,
            currentPosition: Int,
            newPosition: Int,
            currentHolder: ViewHolder?,
            newCurrent: ViewHolder?,
        )
    }

    private val discreteLayoutManager = DiscreteScrollLayoutManager(context)
    private val itemChangedListeners = ArrayList<OnItemChangedListener>()
    private val scrollListeners = ArrayList<ScrollListener>()
    private var itemTransformer: DiscreteScrollItemTransformer? = null
    private var itemTransitionTimeMillis = DEFAULT_TRANSITION_TIME_MILLIS
    private var reportedPosition = NO_POSITION

    init {
        layoutManager = discreteLayoutManager
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                applyItemTransformation()
                notifyScroll()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) notifyCurrentItemChangedIfNeeded()
            }
        })
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        discreteLayoutManager.initialPositionProvider = adapter as? DiscreteScrollLayoutManager.InitialPositionProvider
        reportedPosition = NO_POSITION
        super.setAdapter(adapter)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        applyItemTransformation()
        if (scrollState == SCROLL_STATE_IDLE) notifyCurrentItemChangedIfNeeded()
    }

    /**
     * How many pages beyond the visible ones are kept laid out and cached.
     */
    fun setOffscreenItems(items: Int) {
        setItemViewCacheSize(items)
    }

    fun setItemTransitionTimeMillis(millis: Int) {
        itemTransitionTimeMillis = millis
    }

    fun setItemTransformer(transformer: DiscreteScrollItemTransformer) {
        itemTransformer = transformer
        applyItemTransformation()
    }

    fun addOnItemChangedListener(listener: OnItemChangedListener) {
        itemChangedListeners.add(listener)
    }

    fun addScrollListener(listener: ScrollListener) {
        scrollListeners.add(listener)
    }

    /**
     * The adapter position of the page in the centre, -1 before the first layout.
     */
    fun getCurrentItem(): Int = discreteLayoutManager.getCurrentPosition()

    private fun notifyCurrentItemChangedIfNeeded() {
        val position = getCurrentItem()
        if (position == NO_POSITION || position == reportedPosition) return
        reportedPosition = position
        val holder = findViewHolderForAdapterPosition(position)
        itemChangedListeners.forEach { it.onCurrentItemChanged(holder, position) }
    }

    private fun notifyScroll() {
        if (scrollListeners.isEmpty()) return
        val current = getCurrentItem()
        val next = discreteLayoutManager.getNextPosition()
        if (current == NO_POSITION || next == NO_POSITION) return
        val currentView = discreteLayoutManager.findViewByPosition(current) ?: return
        val pageWidth = currentView.width.takeIf { it > 0 } ?: return
        val currentCenter = (currentView.left + currentView.right) / 2f
        // The share of the way from the current page to the next one, signed by direction
        val progress = ((width / 2f - currentCenter) / pageWidth).coerceIn(-1f, 1f)
        val currentHolder = findViewHolderForAdapterPosition(current)
        val nextHolder = findViewHolderForAdapterPosition(next)
        scrollListeners.forEach { it.onScroll(progress, current, next, currentHolder, nextHolder) }
    }

    private fun applyItemTransformation() {
        val transformer = itemTransformer ?: return
        val center = width / 2f
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            val childWidth = child.width.takeIf { it > 0 } ?: continue
            val childCenter = (child.left + child.right) / 2f
            val position = ((childCenter - center) / childWidth).coerceIn(-1f, 1f)
            transformer.transformItem(child, if (abs(position) < 0.0001f) 0f else position)
        }
    }

    companion object {
        private const val DEFAULT_TRANSITION_TIME_MILLIS = 150
    }
}
