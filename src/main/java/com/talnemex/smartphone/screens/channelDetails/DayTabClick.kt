/*
 * Forwards a day tab's index to onTabClick only when that tab is not already selected: with tab 2
 * selected, tapping 2 does nothing.
 */
package com.talnemex.smartphone.screens.channelDetails

class DayTabClick(
    private val selectedTab: Int,
    private val index: Int,
    private val onTabClick: (Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (selectedTab != index) {
            onTabClick(index)
        }
    }
}
