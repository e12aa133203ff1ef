/*
 * Builds and drives the player's toolbar. The constructor adds a scale item, a cast item and an
 * options item and wires the navigation button. update must run with each overlay state: it stores
 * that state for navigation clicks, sets the title, the navigation icon and the scale icon, and
 * rewires the options button when the option list changes. setShowTitle refreshes only the title
 * text; the scale item's visibility, which also depends on showTitle, is recomputed on the next
 * update.
 */
package com.talnemex.smartphone.features.player.holders

import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.mediarouter.app.MediaRouteActionProvider
import ag.DimenRes
import ag.DrawableRes
import ag.LayoutIds
import ag.MenuIds
import ag.StringRes
import ag.ViewIds
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent.PlaybackControlEvent
import com.talnemex.smartphone.features.player.state.NavigationButtonMode
import cast.CastHelper
import app.difflist.items.ListItem
import app.difflist.items.PlaybackOptionsState
import player.overlay.PlayerOverlayScreenState as OverlayState
import player.overlay.PlayerState

internal class ToolbarController(
    private val toolbar: Toolbar,
    private val showCast: Boolean,
    private val eventListener: (PlaybackControlEvent) -> Unit,
    private val compact: Boolean,
    private val hideTitleWhenCompact: Boolean,
    private val hideTitleWhenLandscape: Boolean,
    inflater: LayoutInflater
) {
    /**
     * Last option list applied to the options button; compared by equality, so an unchanged list
     * is not rewired.
     */
    private var options: List<ListItem.IconItem>? = null
    private var overlayState: OverlayState? = null
    private var showTitle = false
    private var title: String? = null
    private var subtitle: String? = null

    /**
     * Text shows when showTitle is set or when neither hide flag is set; otherwise it is cleared,
     * while the stored title and subtitle are kept for later.
     */
    private fun updateTitle() {
        if (showTitle || (!hideTitleWhenCompact && !hideTitleWhenLandscape)) {
            toolbar.title = title
            toolbar.subtitle = subtitle
        } else {
            toolbar.title = null
            toolbar.subtitle = null
        }
    }

    /**
     * Icon view of the scale item; clicking it calls onCloseClick, which sends
     * ShowControlsRequest, and update swaps its image to the next scale type.
     */
    private var minimizeButton: ImageView? = null

    private val talneMexMenuItem = toolbar.menu.add(StringRes.player_scale).apply {
        val button = inflater.inflate(LayoutIds.toolbar_image_button, null)
        minimizeButton = button.findViewById<ImageView>(ViewIds.scale_icon)?.apply {
            setOnClickListener { onCloseClick() }
        }
        actionView = button
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        // Hidden until update finds the conditions to show it.
        isVisible = false
    }

    private val castMenuItem = toolbar.menu.add(0, MenuIds.cast, 0, StringRes.cast_button).apply {
        MenuItemCompat.setActionProvider(this, MediaRouteActionProvider(toolbar.context))
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        isVisible = showCast
    }.also {
        // Registers the cast button through CastHelper under the same menu id as the item just
        // added.
        CastHelper.addCastButton(menu = toolbar.menu, i = MenuIds.cast)
    }

    private val optionsMenuItem = toolbar.menu.add(StringRes.options).apply {
        // Compact mode picks a different button layout; clicking the icon opens options until
        // update rewires it for a single option.
        val button = inflater.inflate(if (compact) LayoutIds.options_button_compact else LayoutIds.options_button, null)
        button
            .findViewById<ImageView>(ViewIds.options_icon)
            ?.setOnClickListener { onOptionsClick() }
        actionView = button
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        isVisible = true
    }

    init {
        toolbar.setNavigationOnClickListener {
            // Clicks before the first update, while overlayState is null, are ignored.
            when (overlayState?.navigationButtonMode ?: return@setNavigationOnClickListener) {
                NavigationButtonMode.MINIMIZE -> eventListener(PlaybackControlEvent.MinimizeClick)
                NavigationButtonMode.CLOSE -> eventListener(PlaybackControlEvent.CloseClick)
            }
        }
    }

    private fun onCloseClick() {
        eventListener(PlaybackControlEvent.ShowControlsRequest)
    }

    fun update(state: OverlayState, title: String?, subtitle: String?) {
        overlayState = state
        val playbackState = state.controllerState.asPlaybackState()
        this.title = title
        this.subtitle = subtitle

        updateTitle()

        val scaleType = state.scaleState?.nextScaleType
        // The icon shows the scale type a tap would switch to, not the current one; a null next
        // type hides the scale item below.
        val scaleTypeIcon = when (scaleType) {
            PlayerScaleType.FIT_XY -> DrawableRes.stretch_icon
            PlayerScaleType.CENTER_CROP -> DrawableRes.crop_icon
            PlayerScaleType.CENTER_INSIDE -> DrawableRes.fit_icon
            null -> null
        }
        val navigationButtonIcon = when (state.navigationButtonMode) {
            NavigationButtonMode.MINIMIZE -> DrawableRes.minimize_icon
            NavigationButtonMode.CLOSE -> DrawableRes.close_icon
        }

        toolbar.setNavigationIcon(navigationButtonIcon)
        toolbar.contentInsetStartWithNavigation = toolbar.resources.getDimensionPixelSize(DimenRes.toolbar_content_inset)

        // The scale item needs the TalneMex player, a known next scale type and a visible title.
        talneMexMenuItem.isVisible = playbackState?.playerType == PlayerControllerState.PlayerType.TalneMex
                && scaleTypeIcon != null
                && showTitle

        // A null icon leaves the last image in place; the item is hidden in that case anyway.
        scaleTypeIcon?.let { minimizeButton?.setImageResource(it) }

        // Options exist only when controls are shown expanded with a grid options state; in other
        // states the button keeps its last setup and visibility.
        val options = ((state.controlsState as? PlayerState.Shown.Expanded)?.optionsState as? PlaybackOptionsState.GridState)?.options
        if (options != null) {
            fun itemClick(item: ListItem.IconItem) {
                item.onClick?.invoke()
            }

            if (this.options != options) {
                this.options = options
                // No options hides the button; one option runs that item directly; several options
                // open the options.
                when (options.size) {
                    0 -> {
                        optionsMenuItem.isVisible = false
                    }
                    1 -> {
                        val opt = options[0]
                        val iconId = opt.iconRes
                        val optionsIcon = optionsMenuItem.actionView?.findViewById<ImageView>(ViewIds.options_icon)
                        // Without an icon, the single option keeps whatever icon the button had
                        // before.
                        if (iconId != null) {
                            optionsMenuItem.setIcon(iconId)
                            optionsIcon?.setImageResource(iconId)
                        }
                        // The action view and the menu item both run the single option directly,
                        // replacing the listener that opens options.
                        optionsIcon?.setOnClickListener { itemClick(opt) }
                        optionsMenuItem.setOnMenuItemClickListener {
                            itemClick(opt)
                            true
                        }
                        optionsMenuItem.isVisible = true
                    }
                    else -> {
                        // Restores the generic icon and the listeners that open options, since an
                        // earlier single-option list may have replaced them.
                        optionsMenuItem.setIcon(DrawableRes.options_icon)
                        optionsMenuItem.actionView?.findViewById<ImageView>(ViewIds.options_icon)?.apply {
                            setImageResource(DrawableRes.options_icon)
                            setOnClickListener { onOptionsClick() }
                        }
                        optionsMenuItem.setOnMenuItemClickListener {
                            eventListener(PlaybackControlEvent.OptionsClick)
                            true
                        }
                        optionsMenuItem.isVisible = true
                    }
                }
            }
        }
    }

    private fun onOptionsClick() {
        eventListener(PlaybackControlEvent.OptionsClick)
    }

    fun setShowTitle(showTitle: Boolean) {
        this.showTitle = showTitle
        updateTitle()
    }

}
