package com.talnemex.difflist

import android.view.View

/**
 * Contravariant so a listener for a supertype can serve holders of a subtype.
 */
fun interface OnItemClickListener<in T> {

    /**
     * Invoked when item clicked.
     *
     * @param item  Clicked item
     * @param views Views that may bind to current item
     */
    fun onItemClick(item: T, views: List<View>)
}
