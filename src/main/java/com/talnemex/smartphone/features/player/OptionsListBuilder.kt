/*
 * Builds the state of the player's options sheet from playback, sleep-timer and content state.
 * buildControlsState is the public entry point. When track info exists and the controls mode names
 * a sub-selection, it returns a checked list for quality, audio, subtitles or sleep timer;
 * otherwise it falls back to the top-level grid of icon items. The grid items are created once
 * with their click callbacks and are copied per build only to add a subtitle. shareText is the one
 * mutable field: each grid build writes it, and the share item's click reads it later.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.common.TvApplication
import com.talnemex.common.helpers.PlayerLanguageFormatter
import com.talnemex.common.helpers.time.ClockFormatter
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.common.player.states.ContentWithAvailabilityState
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.TracksInfo
import com.talnemex.smartphone.features.player.timer.SleepTimerState
import com.talnemex.smartphone.features.player.timer.TimerInfo
import app.difflist.items.ListItem
import app.difflist.items.PlaybackOptionsState
import resources.DrawableRes
import resources.StringRes

/**
 * Turns player and content state into option lists; it holds no playback state itself beyond the
 * last share link. selectBandwidth and selectLanguage default to no-ops. additionalOptions is
 * invoked on every grid build and its items are appended after the built ones.
 */
class OptionsListBuilder(
    private val availableSleepTimers: List<TimerInfo>,
    private val selectBandwidth: (PlayerBandwidth) -> Unit = {},
    private val selectLanguage: (PlayerLanguage) -> Unit = {},
    private val selectTimer: (TimerInfo) -> Unit,
    private val lockScreen: () -> Unit,
    private val includeContentOptions: Boolean,
    showShareDialog: (String?) -> Unit,
    addToFavorites: () -> Unit,
    removeFromFavorites: () -> Unit,
    addShortcutToHomeScreen: () -> Unit,
    showBandwidthSelection: () -> Unit,
    showLanguageSelection: () -> Unit,
    showSubtitleSelection: () -> Unit,
    enterOverlay: () -> Unit,
    showTimerSelection: () -> Unit,
    private val additionalOptions: () -> List<ListItem.IconItem> = { emptyList() }
) {
    // Share link of the current content, refreshed whenever the options grid is built.
    private var shareText: String? = null
    // The click lambda reads shareText when tapped, not at construction, so the dialog gets the
    // link stored by the most recent grid build that had track info.
    private val shareOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.share),
        onClick = { showShareDialog(shareText) },
        iconRes = DrawableRes.ic_share
    )
    private val addToFavoritesOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.add_to_favorites),
        onClick = addToFavorites,
        iconRes = DrawableRes.ic_add_to_favorites
    )
    private val removeFromFavoritesOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.remove_from_favorites),
        onClick = removeFromFavorites,
        iconRes = DrawableRes.ic_remove_from_favorites
    )
    private val addShortcutOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.add_to_home_screen),
        onClick = addShortcutToHomeScreen,
        iconRes = DrawableRes.ic_add_to_home_screen
    )
    private val bandwidthOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.quality),
        onClick = showBandwidthSelection,
        iconRes = DrawableRes.ic_quality
    )

    private val languageOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.language),
        onClick = showLanguageSelection,
        iconRes = DrawableRes.ic_language
    )
    private val subtitleOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.subtitles),
        onClick = showSubtitleSelection,
        iconRes = DrawableRes.ic_subtitles
    )
    private val lockScreenOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.lock_screen),
        onClick = lockScreen,
        iconRes = DrawableRes.ic_lock_screen
    )
    private val timerOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.stop_timer),
        onClick = showTimerSelection,
        iconRes = DrawableRes.ic_timer
    )
    private val overlayOption = ListItem.IconItem(
        title = TvApplication.instance.getString(StringRes.broadcast),
        onClick = enterOverlay,
        iconRes = DrawableRes.ic_overlay
    )

    // One checked item per audio track; the check mark follows isActive and a tap hands that track
    // to selectLanguage.
    private fun buildAudioLanguageState(state: TracksInfo): PlaybackOptionsState.SelectableState {
        return PlaybackOptionsState.SelectableState(
            options = state.audioLanguages.map { item ->
                ListItem.CheckedItem(
                    title = PlayerLanguageFormatter.format(item),
                    onClick = { selectLanguage(item) },
                    isChecked = item.isActive
                )
            }
        )
    }

    // The check marks use isSelected while activeOption uses isActive, so the user's choice and
    // the track actually playing can differ.
    private fun buildQualityState(state: TracksInfo): PlaybackOptionsState.QualityOptionsList {
        // The first auto entry is pulled out, and the === identity test removes only that instance
        // from the regular list. Any further auto entries stay in it.
        val autoOption: PlayerBandwidth? = state.bandwidths.firstOrNull { option -> option.isAuto }
        val options =
            state.bandwidths.filterNot { option -> option === autoOption }.map { item ->
                ListItem.CheckedItem(
                    title = item.name,
                    onClick = { selectBandwidth(item) },
                    isChecked = item.isSelected
                )
            }.toList()
        return PlaybackOptionsState.QualityOptionsList(
            qualities = options,
            activeOption = options.firstOrNull { option -> option.title == state.bandwidths.firstOrNull { item -> item.isActive }?.name },
            autoOption = autoOption?.let { item ->
                ListItem.CheckedItem(
                    title = item.name,
                    onClick = { selectBandwidth(item) },
                    isChecked = item.isSelected
                )
            }
        )
    }

    // Mirrors the audio list for subtitle tracks and reports a tap through the same selectLanguage
    // callback.
    private fun buildSubtitlesLanguageState(state: TracksInfo): PlaybackOptionsState.SelectableState {
        return PlaybackOptionsState.SelectableState(
            options = state.subtitlesLanguages.map { item ->
                ListItem.CheckedItem(
                    title = PlayerLanguageFormatter.format(item),
                    onClick = { selectLanguage(item) },
                    isChecked = item.isActive
                )
            }
        )
    }

    // Lists every configured timer.
    private fun buildTimerState(sleepTimerState: SleepTimerState): PlaybackOptionsState.SelectableState {
        return PlaybackOptionsState.SelectableState(
            options = availableSleepTimers.map { timer ->
                ListItem.CheckedItem(
                    title = timer.name,
                    onClick = { selectTimer(timer) },
                    isChecked = if (sleepTimerState is SleepTimerState.Running)
                        (sleepTimerState.activeTimer == timer)
                    else
                        timer.isZeroDuration
                )
            }
        )
    }

    private fun buildOptionsState(
        playbackState: PlaybackState?,
        isInBackground: Boolean,
        sleepTimerState: SleepTimerState,
        contentState: ContentWithAvailabilityState?
    ): PlaybackOptionsState.GridState {
        // A null playbackState yields just the additional options.
        return PlaybackOptionsState.GridState(
            options = playbackState?.let { state ->
                buildOptions(
                    state,
                    sleepTimerState,
                    contentState,
                    isInBackground
                )
            }.orEmpty() + additionalOptions()
        )
    }

    private fun buildOptions(
        playbackState: PlaybackState,
        sleepTimerState: SleepTimerState,
        contentState: ContentWithAvailabilityState?,
        isInBackground: Boolean
    ): List<ListItem.IconItem> {
        val state = playbackState.tracksInfo
        // Without track info the built part of the grid is empty, and shareText keeps whatever
        // value an earlier build stored.
        if (state == null) {
            return emptyList()
        }

        val currentBandwidth = state.bandwidths.firstOrNull { item -> item.isActive }
        // Quality appears only when there are at least two bandwidth entries, an auto entry
        // counting as one. Its subtitle is the active entry's name, or null if none is active.
        val bandwidthOptionView =
            if (state.bandwidths.size > 1) {
                bandwidthOption.copy(
                    subtitle = currentBandwidth?.name
                )
            } else {
                null
            }

        val currentLanguage = state.audioLanguages.firstOrNull { item -> item.isActive }
        // Audio language appears only with two or more audio tracks, subtitled with the formatted
        // active track.
        val languageOptionView =
            if (state.audioLanguages.size > 1) {
                languageOption.copy(
                    subtitle = currentLanguage?.let { language ->
                        PlayerLanguageFormatter.format(language)
                    }
                )
            } else {
                null
            }

        // A null content state counts as not audio-only, so the lock-screen item stays visible in
        // that case.
        val isAudioOnlyContentPlaying = contentState?.playableContentInfo?.content?.isAudioOnly == true
        val lockScreenOptionView = lockScreenOption.takeIf { !isAudioOnlyContentPlaying }

        val currentSubtitles = state.subtitlesLanguages.firstOrNull { item -> item.isActive }
        // Subtitles need two or more subtitle tracks.
        val subtitlesOptionView =
            if (state.subtitlesLanguages.size > 1) {
                subtitleOption.copy(
                    subtitle = currentSubtitles?.let { language ->
                        PlayerLanguageFormatter.format(language)
                    }
                )
            } else {
                null
            }

        // Overlay needs content options enabled, content present and the screen not in the
        // background.
        val overlayOptionView = if (
            includeContentOptions && contentState?.playableContentInfo?.content != null && !isInBackground
        ) {
            overlayOption
        } else {
            null
        }

        // The remaining time is truncated to whole seconds before formatting; 90,500 ms becomes
        // 90.
        val timerOptionView = if (sleepTimerState is SleepTimerState.Running) {
            timerOption.copy(
                subtitle = ClockFormatter.formatMinutes((sleepTimerState.remainingMillis / 1000).toInt())
            )
        } else {
            timerOption
        }

        // The link is stored before it is tested, so the share click can read it. The item is
        // shown only for the available content types handled in getShareLink.
        shareText = getShareLink(contentState?.contentStatus)
        val shareOptionView = shareOption.takeIf { shareText != null }

        // A null content state makes isFavorite null, which hides both favorite items.
        val addToFavoritesOptionView = addToFavoritesOption.takeIf { contentState?.isFavorite == false }
        val removeFromFavoritesOptionView = removeFromFavoritesOption.takeIf { contentState?.isFavorite == true }

        // The home-screen shortcut is offered only for an available channel whose info has a logo.
        val addShortcutOptionView = addShortcutOption.takeIf {
            (contentState?.contentStatus as? ContentStatus.Available.Channel)?.item?.info?.logo != null
        }

        // The grid order is fixed here, and listOfNotNull drops each item hidden above.
        return listOfNotNull(
            bandwidthOptionView,
            languageOptionView,
            lockScreenOptionView,
            subtitlesOptionView,
            overlayOptionView,
            timerOptionView,
            shareOptionView,
            addToFavoritesOptionView,
            removeFromFavoritesOptionView,
            addShortcutOptionView,
        )
    }

    // Only the six available content kinds carry a share link; any other status, or null, yields
    // null.
    private fun getShareLink(contentStatus: ContentStatus?): String? = when (contentStatus) {
        is ContentStatus.Available.Channel -> contentStatus.item.info.share
        is ContentStatus.Available.Movie -> contentStatus.item.info.share
        is ContentStatus.Available.Event -> contentStatus.item.info.share
        is ContentStatus.Available.Series -> contentStatus.item.info.share
        is ContentStatus.Available.News -> contentStatus.item.info.share
        is ContentStatus.Available.Match -> contentStatus.item.info.share
        else -> null
    }

    // Chooses between a sub-selection list and the options grid for the current controls mode.
    fun buildControlsState(
        playbackState: PlaybackState?,
        timerStatus: SleepTimerState,
        controlsMode: ControlsMode,
        contentState: ContentWithAvailabilityState?,
        isInBackground: Boolean
    ): PlaybackOptionsState {
        // Every sub-selection, including the sleep timer list, requires track info. Without it the
        // grid is built.
        val state = playbackState?.tracksInfo

        return if (state != null) {
            when (controlsMode) {
                // The quality list is offered here even when buildOptions would hide the quality
                // item for having fewer than two entries.
                ControlsMode.BANDWIDTH_SELECTION -> buildQualityState(state)
                ControlsMode.AUDIO_LANGUAGE_SELECTION -> buildAudioLanguageState(state)
                ControlsMode.SUBTITLE_LANGUAGE_SELECTION -> buildSubtitlesLanguageState(state)
                // The timer list draws its items from availableSleepTimers and its check marks
                // from timerStatus; the track info itself is not read.
                ControlsMode.SLEEP_TIMER_SELECTION -> buildTimerState(timerStatus)
                else -> null
            }
        } else {
            // The elvis fallback also catches modes the when does not handle, so any other mode
            // shows the grid.
            null
        } ?: buildOptionsState(
            playbackState,
            isInBackground,
            timerStatus,
            contentState
        )
    }
}
