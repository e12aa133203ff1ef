package com.talnemex.common.utils

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talnemex.common.R
import com.talnemex.kotlin.extensions.view.dimenToPx

/**
 * Does nothing if no adapter is attached when this is called.
 */
fun RecyclerView.autoScrollToTopOnInsert() {
    adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            val layoutManager = layoutManager as? LinearLayoutManager
            if (layoutManager?.findFirstCompletelyVisibleItemPosition() == 0 && positionStart == 0) {
                scrollToPosition(0)
            }
        }
    })
}

/**
 * TabLayout is designed in a way that doesn't allow making tabs ellipsized if enough space
 * is available. It always layouts the tabs using all available width. This function
 * finds internal views of TabLayout and make them ellipsized
 */
@SuppressLint("RestrictedApi")
fun TabLayout.Tab.ellipsizeTabTitles() {
    val root = this.view
    // Walks the tab view breadth-first, so TextViews at any depth are found.
    val processed = ArrayDeque<View>()
    processed.addLast(root)

    while (processed.isNotEmpty()) {
        val view = processed.removeFirst()
        // Only ViewGroups are queued, so this cast only matters for the root. It fails if the tab
        // view is not a ViewGroup.
        for (child in (view as ViewGroup).children) {
            if (child is TextView) {
                with(child) {
                    // All four settings together keep the title on one line and cut it with an
                    // ellipsis at the end.
                    maxWidth = dimenToPx(R.dimen.tab_max_width)
                    isSingleLine = true
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
            if (child is ViewGroup) {
                processed.addLast(child)
            }
        }
    }
}
