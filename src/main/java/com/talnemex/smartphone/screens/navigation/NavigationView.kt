/*
 * Controls a navigation screen's subtitle and floating button: its icon, click handler and
 * visibility.
 */
package com.talnemex.smartphone.screens.navigation

import android.view.View

interface NavigationView {
    fun setFabIcon(icon: Int)
    fun setFabClickListener(onClickListener: View.OnClickListener)
    fun setSubtitle(subtitle: String?)
    fun setFabVisible(visible: Boolean)
}
