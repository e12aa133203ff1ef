/*
 * Makes tabs share the available width and bolds the selected tab's label; a listener added at
 * construction switches the typeface, and onMeasure sets each tab's minimum width before the
 * normal measure runs.
 */
package com.talnemex.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

class AutoMeasurableTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TabLayout(context, attrs, defStyleAttr) {

    init {
        addOnTabSelectedListener(TypefaceTabListener())
    }

    // Gives every tab an equal share of the available width as its minimum width.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val slidingTabStrip = getChildAt(0) as ViewGroup
        if (slidingTabStrip.childCount > 0) {
            // Integer division drops any remainder: 1000 px over 3 tabs gives 333 px each.
            val width = View.MeasureSpec.getSize(widthMeasureSpec) / slidingTabStrip.childCount
            for (i in 0 until slidingTabStrip.childCount) {
                slidingTabStrip.getChildAt(i).minimumWidth = width
            }
        }
        // Runs after the minimums are set, so this measure pass uses them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
