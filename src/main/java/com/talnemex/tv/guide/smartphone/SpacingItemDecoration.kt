/*
 * Adds horizontal gaps on both sides of every RecyclerView item, taking the sizes in dp and
 * turning them into pixel offsets.
 */
package com.talnemex.tv.guide.smartphone

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class SpacingItemDecoration(
    private val left: Int,
    private val right: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.getResources().displayMetrics.density
        // For example, left 8 at density 2.625 gives 21 px.
        outRect.left = (left * density).roundToInt()
        outRect.right = (right * density).roundToInt()
    }
}
