/*
 * Switches a tab's label to bold when it is selected or reselected and back to normal when
 * unselected, finding the label as the first TextView among the tab view's children.
 */
package com.talnemex.common.ui.view

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab

internal class TypefaceTabListener : OnTabSelectedListener {

    override fun onTabReselected(tab: Tab) {
        // Reselecting applies bold again, so the label stays bold.
        onTabSelected(tab)
    }

    override fun onTabUnselected(tab: Tab) {
        (tab.view.children.first { it is TextView } as TextView).setTypeface(null, Typeface.NORMAL)
    }

    override fun onTabSelected(tab: Tab) {
        (tab.view.children.first { it is TextView } as TextView).setTypeface(null, Typeface.BOLD)
    }
}
