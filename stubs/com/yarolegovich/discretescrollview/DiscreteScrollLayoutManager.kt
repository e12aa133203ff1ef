/*
 * Stands in for the layout manager of the DiscreteScrollView library (com.yarolegovich:discrete-scrollview), which
 * no registry here serves. A horizontal LinearLayoutManager whose current position is the item nearest the centre
 * of the list, as the library's pages snap to the centre.
 */
package com.yarolegovich.discretescrollview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class DiscreteScrollLayoutManager(context: Context) :
    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    /**
     * Gives the position a list with an adapter of this kind starts on.
     */
    interface InitialPositionProvider {
        fun getInitialPosition(): Int
    }

    internal var initialPositionProvider: InitialPositionProvider? = null

    private var initialPositionApplied = false

    /**
     * The adapter position of the item whose centre is nearest the list centre; -1 with no items laid out.
     */
    open fun getCurrentPosition(): Int {
        val center = width / 2
        var best = RecyclerView.NO_POSITION
        var bestDistance = Int.MAX_VALUE
        for (index in 0 until childCount) {
            val child = getChildAt(index) ?: continue
            val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
            val distance = kotlin.math.abs(childCenter - center)
            if (distance < bestDistance) {
                bestDistance = distance
                best = getPosition(child)
            }
        }
        return best
    }

    /**
     * The adapter position of the other item partly in view beside the current one while the list is between
     * two pages; -1 when the current item fills the view alone.
     */
    open fun getNextPosition(): Int {
        val current = getCurrentPosition()
        if (current == RecyclerView.NO_POSITION) return RecyclerView.NO_POSITION
        val currentView = findViewByPosition(current) ?: return RecyclerView.NO_POSITION
        val center = width / 2
        val currentCenter = (getDecoratedLeft(currentView) + getDecoratedRight(currentView)) / 2
        return when {
            currentCenter > center -> current - 1
            currentCenter < center -> current + 1
            else -> RecyclerView.NO_POSITION
        }.takeIf { it in 0 until itemCount } ?: RecyclerView.NO_POSITION
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (!initialPositionApplied && state.itemCount > 0) {
            initialPositionApplied = true
            initialPositionProvider?.let { scrollToPositionWithOffset(it.getInitialPosition(), 0) }
        }
        super.onLayoutChildren(recycler, state)
    }
}
