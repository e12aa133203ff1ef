/*
 * Stands in for the item transformer type of the DiscreteScrollView library (com.yarolegovich:discrete-scrollview),
 * which no registry here serves.
 */
package com.yarolegovich.discretescrollview.transform

import android.view.View

fun interface DiscreteScrollItemTransformer {
    /**
     * position is 0 for the centred page and -1 / 1 for a page one width left / right of it.
     */
    fun transformItem(item: View, position: Float)
}
