/*
 * Reports grid position to a callback only when the counts or the first visible position differ
 * from the previous scroll event, so repeated scroll ticks are filtered. Span count comes from a
 * GridLayoutManager, and is 1 for other layout managers.
 */
package app.recyclerview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class GridStateListener(private val callback: GridStateCallback) : RecyclerView.OnScrollListener() {

    private var lastItemCount = 0
    private var lastFirstPosition = 0
    private var lastChildCount = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager ?: return
        // childCount takes the adapter-wide itemCount and itemCount takes the number of attached
        // views, and callbacks receive them under these names.
        val childCount = layoutManager.itemCount
        val itemCount = layoutManager.childCount

        // With no attached children it returns early and keeps the previous values.
        val lastPosition = layoutManager.getChildAt(0) ?: return
        val firstPosition = layoutManager.getPosition(lastPosition)

        if (lastItemCount != itemCount ||
            lastFirstPosition != firstPosition ||
            lastChildCount != childCount
        ) {

            lastItemCount = itemCount
            lastFirstPosition = firstPosition
            lastChildCount = childCount

            val manager = layoutManager as? GridLayoutManager
            val spanCount = manager?.spanCount ?: 1
            callback.onGridStateChanged(spanCount, childCount, firstPosition, itemCount)
        }
    }

    interface GridStateCallback {
        fun onGridStateChanged(spanCount: Int, childCount: Int, firstPosition: Int, itemCount: Int)
    }
}
