/*
 * Provides extension helpers that attach scroll listeners, an adapter observer and animation
 * settings to a RecyclerView. The two grid-based helpers wrap GridStateListener, so their
 * callbacks fire only when its tracked values change.
 */
package app.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

fun RecyclerView.addEndReachedListener(threshold: Int = 2, onEndReached: () -> Unit) =
    addOnScrollListener(
        GridStateListener(object : GridStateListener.GridStateCallback {
            override fun onGridStateChanged(
                spanCount: Int,
                childCount: Int,
                firstPosition: Int,
                itemCount: Int
            ) {
                // Counts the rows left below the visible views, using integer division: 100 items,
                // first 90, 8 attached, span 2 gives 1, which is within 2, so it fires again on
                // each change while near the end.
                val canLoadMore = (childCount - firstPosition - itemCount) / spanCount <= threshold
                if (canLoadMore) onEndReached()
            }
        })
    )

fun RecyclerView.addScrollListener(listener: (firstPosition: Int, itemCount: Int) -> Unit) =
    addOnScrollListener(
        GridStateListener(object : GridStateListener.GridStateCallback {
            override fun onGridStateChanged(
                spanCount: Int,
                childCount: Int,
                firstPosition: Int,
                itemCount: Int
            ) {
                listener(firstPosition, itemCount)
            }
        })
    )

/**
 * Change animations are turned off only when the animator is a SimpleItemAnimator.
 */
fun RecyclerView.disableItemAnimations() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}

fun RecyclerView.scrollToTopOnInsert() {
    // An adapter must already be set, or nothing is registered.
    adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // Scrolls only for inserts at the start while the first item is fully visible, so a
            // list scrolled further down stays put. Layout managers other than LinearLayoutManager
            // give null and never scroll.
            val shouldScrollToStart =
                ((layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0) && positionStart == 0
            if (shouldScrollToStart) scrollToPosition(0)
        }
    })
}

fun RecyclerView.addOnScrolledListener(listener: () -> Unit) =
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                listener()
            }
        }
    )

fun RecyclerView.addScrollStateListener(listener: (Int) -> Unit) =
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                listener(newState)
            }
        }
    )
