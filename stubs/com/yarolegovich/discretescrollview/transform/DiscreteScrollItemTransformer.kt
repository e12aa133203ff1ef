// Stands in for the DiscreteScrollView library's item transformer (see DiscreteScrollView.kt in stubs).
package com.yarolegovich.discretescrollview.transform

import android.view.View

fun interface DiscreteScrollItemTransformer {
    /** position: the item's offset from the middle, -1 (one item to the left) .. 0 (middle) .. 1. */
    fun transformItem(item: View, position: Float)
}
