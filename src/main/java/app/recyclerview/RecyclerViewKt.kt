package app.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.s_2

fun RecyclerView.addEndReachedListener(threshold: Int = 2, onEndReached: () -> Unit) =
    l(
        GridStateListener(object : GridStateListener.GridStateCallback {
            override fun onGridStateChanged(
                spanCount: Int,
                childCount: Int,
                firstPosition: Int,
                itemCount: Int
            ) {
                // Integer division by spanCount counts rows, rounded toward zero. For example, 20,
                // 12 and 4 with spanCount 2 gives (20-12-4)/2 = 2, which is within the default
                // threshold, so the callback fires. The check repeats on every state change, so
                // onEndReached can be called more than once.
                val canLoadMore = (childCount - firstPosition - itemCount) / spanCount <= threshold
                if (canLoadMore) onEndReached()
            }
        })
    )

fun RecyclerView.addScrollListener(listener: (firstPosition: Int, itemCount: Int) -> Unit) =
    l(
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

fun RecyclerView.disableItemAnimations() {
    (itemAnimator as? s_2)?.Q(false)
}

fun RecyclerView.scrollToTopOnInsert() {
    adapter?.B(object : RecyclerView.AdapterDataObserver() {
        override fun d(positionStart: Int, itemCount: Int) {
            val shouldScrollToStart =
                ((layoutManager as? LinearLayoutManager)?.f2() == 0) && positionStart == 0
            if (shouldScrollToStart) m1(0)
        }
    })
}

fun RecyclerView.addOnScrolledListener(listener: () -> Unit) =
    l(
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                listener()
            }
        }
    )

fun RecyclerView.addScrollStateListener(listener: (Int) -> Unit) =
    l(
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                listener(newState)
            }
        }
    )
