package com.talnemex.smartphone.screens.navigation

import android.view.View
import androidx.annotation.DrawableRes

/**
 * A parent screen whose toolbar shows the filters button of the page it hosts: the page sets the
 * button's icon, badge text (null hides the badge), click listener and visibility.
 */
interface ToolbarFiltersHost {
    fun setBadgeText(text: String?)

    fun setIcon(@DrawableRes icon: Int)

    fun setClickListener(listener: View.OnClickListener)

    fun setFilterVisible(visible: Boolean)
}
