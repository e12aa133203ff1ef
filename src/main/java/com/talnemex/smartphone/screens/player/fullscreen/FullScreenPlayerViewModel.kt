/*
 * Drives the full-screen and mini player screen by turning screen events into calls on the shared
 * PlayerController and its helpers. It merges the controller's state, related content, sleep
 * timer, controls mode and video scale into one PlayerViewState published on stateFlow.
 * onViewAttached starts the collectors that feed that state, and onViewDetached cancels them, so
 * updates flow only between those two calls. Each input stores its value in a private field and
 * then calls refreshViewState, which rebuilds the whole view state from all the fields. One-shot
 * requests to the screen, such as collapse, exit, retry, share and toast, go out on event flows
 * instead of the state.
 */
package com.talnemex.smartphone.screens.player.fullscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import analytics.AnalyticsTracker

import com.talnemex.common.TvApplication
import com.talnemex.common.api.auth.config.license.EulaAcceptedPreference
import com.talnemex.common.content.accessability.isReadyToWatch
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.player.VideoScaleController
import com.talnemex.common.player.related.ObserveRelatedContent
import com.talnemex.common.player.related.RelatedContentState
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.player.states.RelatedContentPlaylist
import com.talnemex.common.users.AgeRestrictionManager
import com.talnemex.common.utils.createEventFlow
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.smartphone.features.player.ControlsMode
import com.talnemex.smartphone.features.player.ControlsModeController
import com.talnemex.smartphone.features.player.OptionsListBuilder
import com.talnemex.smartphone.features.player.helpers.PlayerBrightnessHelper
import com.talnemex.smartphone.features.player.helpers.Shortcut
import com.talnemex.smartphone.features.player.holders.PlayerViewEvent as PlayerUiEvent
import com.talnemex.smartphone.features.player.state.NavigationButtonMode
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import com.talnemex.smartphone.features.player.timer.SleepTimerHelper
import com.talnemex.smartphone.features.player.timer.SleepTimerState
import com.talnemex.smartphone.features.player.timer.TimerInfo as SleepTimerTimerInfo
import com.talnemex.utils.Log
import com.talnemex.utils.isDebugLoggingEnabled
import com.talnemex.utils.logDebug

import app.difflist.items.PlaybackOptionsState
import player.overlay.PlayerState
import player.overlay.PlayerOverlayScreenState as PlayerViewState
import res.R
import app.player3.PlayerScaleState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import toothpick.Scope

/**
 * Calls to ISubscribeHandler members on this view model go to subscribeHandler, which by default
 * is taken from the given toothpick Scope; the same scope also builds relatedContentObserver.
 */
class FullScreenPlayerViewModel(
    scope: Scope,
    private val subscribeHandler: SubscribeHandler = scope.getInstance(SubscribeHandler::class.java, null)
) : ViewModel(), ISubscribeHandler by subscribeHandler {

    /**
     * Both flags read the latest stored playerState and are false while no playable content is
     * known.
     */
    val isCatchUp: Boolean get() = playerState.contentWithAvailability.playableContentInfo?.content?.isCatchUp == true
    val isChannel: Boolean get() = playerState.contentWithAvailability.playableContentInfo?.content?.isChannel == true
    /**
     * Asks the controller directly instead of reading the cached playerState, so it can differ
     * from what the screen last rendered.
     */
    val isPlaybackActive: Boolean get() = playerController.isPlaybackActive()

    /**
     * One-shot events for the screen: eventOptions fires from the options builder's enterOverlay
     * action, eventUrl carries non-null share urls, eventUrlWithPosition carries the pairs passed
     * to showToast, and eventRetry follows requestRetry closing the player.
     */
    val eventOptions = createEventFlow<Unit>()
    val eventUrl = createEventFlow<String>()
    val eventUrlWithPosition = createEventFlow<Pair<String, Int>>()
    val eventRetry = createEventFlow<Unit>()

    /**
     * Its identity is updated from handlePlayerState on every new controller state and cleared in
     * closePlayer.
     */
    internal val relatedContentObserver = ObserveRelatedContent(scope)
    /**
     * These fields are copied into PlayerViewState only by refreshViewState, so any change to them
     * is invisible to the screen until that method runs.
     */
    private var relatedState: RelatedContentState = RelatedContentState.None
    private var navigationButtonMode: NavigationButtonMode = NavigationButtonMode.MINIMIZE
    /**
     * Starts as EXPANDED, so until applyScreenStatus reports otherwise, a back press emits
     * eventCollapse.
     */
    private var screenStatus = PlayerScreenStatus.EXPANDED
    /**
     * Last state received from playerController.state; handlePlayerState compares the content id
     * of this old value with the new one before replacing it.
     */
    private var playerState: PlayerControllerState = PlayerControllerState.initial
    /**
     * Latest value from analytics.subscript(), null until that flow first emits after
     * onViewAttached.
     */
    internal var scalePlaybackUrl: PlayerScaleState? = null
    internal val analytics = VideoScaleController()

    /**
     * Refers to the PlayerController object itself rather than a per-view-model instance, so every
     * call here acts on the one shared controller.
     */
    internal val playerController = PlayerController
    /**
     * Set by VisibilityChanged events and reset to false in onViewDetached;
     * canEnterPictureInPicture requires it to be true.
     */
    private var isVisible = false


    /**
     * The sleep timer's messages are shown as toasts through showToast, and the timer works
     * within viewModelScope.
     */
    internal val sleepTimerHelper = SleepTimerHelper(
        viewModelScope,
        ::showToast
    )

    /**
     * Attached to the activity in onViewAttached and detached in onViewDetached.
     */
    private val brightnessHelper = PlayerBrightnessHelper()
    /**
     * Applies the value first, then tells the controls mode controller, then rebuilds the view
     * state, so the hidden-controls state can show the new brightness override.
     */
    private fun applyBrightness(value: Float) {
        brightnessHelper.adjustBrightness(value)
        controlsModeController.onBrightnessChanged()
        refreshViewState()
    }

    /**
     * Same order as applyBrightness; buildPlayerState reads playerController.volume when the
     * controls mode is VOLUME.
     */
    private fun applyVolume(level: Float) {
        playerController.setVolume(level)
        controlsModeController.onVolumeChanged()
        refreshViewState()
    }

    /**
     * Positional callbacks, in order: next content, previous content, volume, brightness, toast
     * and double-tap rewind; its mode changes come back through controlsModeFlow, collected in
     * onViewAttached.
     */
    internal val controlsModeController = ControlsModeController(
        playerController::switchToNextContent,
        playerController::switchToPreviousContent,
        { applyVolume(it) },
        { applyBrightness(it) },
        ::showToast,
        ::rewindByDoubleTap,
    )

    /**
     * Binds every option of the playback options list to an action here or on the controls mode
     * controller; buildOptions is the only place it builds list state.
     */
    private val optionsListBuilder = OptionsListBuilder(
        availableSleepTimers = SleepTimerHelper.presets,
        includeContentOptions = true,
        selectBandwidth = ::selectBandwidth,
        selectLanguage = ::selectLanguage,
        selectTimer = ::selectTimer,
        lockScreen = controlsModeController::onLockScreenOptionSelected,
        showShareDialog = ::showShareDialog,
        addToFavorites = { updateFavorites(true) },
        removeFromFavorites = { updateFavorites(false) },
        addShortcutToHomeScreen = ::addShortcutToHomeScreen,
        showBandwidthSelection = controlsModeController::onBandwidthOptionSelected,
        showLanguageSelection = controlsModeController::onLanguagesOptionSelected,
        showSubtitleSelection = controlsModeController::onSubtitlesOptionSelected,
        enterOverlay = { eventOptions.tryEmit(Unit) },
        showTimerSelection = controlsModeController::onTimersOptionSelected,
    )

    /**
     * Each onViewAttached adds six collector jobs and only onViewDetached cancels and clears them,
     * so attach and detach calls must alternate to keep one collector per flow.
     */
    private val pendingJobs = mutableListOf<Job>()

    /**
     * HIDDEN at start, which buildPlayerState maps to a Hidden state with no lock, volume or
     * brightness value.
     */
    private var controlsMode: ControlsMode = ControlsMode.HIDDEN
    /**
     * Handed to the options builder as timerStatus each time the options are built;
     * handleTimerState replaces it without refreshing the view.
     */
    internal var sleepTimerOption: SleepTimerState = SleepTimerState.Idle
    /**
     * Set by showContent and passed with every identity update in handlePlayerState; it falls back
     * to Empty when the arguments carry no context.
     */
    private var relatedContentContext: RelatedContentContext = RelatedContentContext.Empty

    /**
     * eventCollapse is emitted by back in expanded mode, by MinimizeClick, and by UnmuteRequest
     * while collapsed; eventExit only by closePlayer.
     */
    val eventCollapse = createEventFlow<Unit>()
    val eventNextVideo = createEventFlow<Unit>()
    val eventExit = createEventFlow<Unit>()
    /**
     * Carries the direction, the constant 10 and the tap coordinates from rewindByDoubleTap.
     */
    val eventDoubleTapRewind = createEventFlow<DoubleTapRewindData>()

    /**
     * Built from the fields' initial values; the hard-coded Hidden(false, null, null) equals what
     * buildPlayerState returns for the initial HIDDEN mode, since the brightness value is kept
     * only in BRIGHTNESS mode.
     */
    internal val stateFlow = MutableStateFlow(
        PlayerViewState(
            screenStatus = screenStatus,
            navigationButtonMode = navigationButtonMode,
            controllerState = playerState,
            controlsState = PlayerState.Hidden(false, null, null),
            relatedContentState = relatedState,
            scaleState = scalePlaybackUrl
        )
    )

    private fun buildOptions(
        playbackState: PlayerControllerState.Playback?,
        mode: ControlsMode
    ): PlaybackOptionsState {
        // A null playbackState gives a null playback and isInBackground false.
        val playback = playbackState?.playback
        // True only for a playback state whose player type is Ivi; it is passed to the builder as
        // isInBackground.
        val isIviTimeshift = playbackState?.playerType == PlayerControllerState.PlayerType.Ivi
        return optionsListBuilder.buildControlsState(
            playbackState = playback,
            timerStatus = sleepTimerOption,
            controlsMode = mode,
            contentState = playerState.contentWithAvailability,
            isInBackground = isIviTimeshift
        )
    }

    /**
     * Rebuilds the full view state from the current fields on every call, so callers just update a
     * field and call it; repeated calls with unchanged fields publish equal states.
     */
    internal fun refreshViewState() {
        val isReadyToWatch = playerState.contentWithAvailability.watchAvailability.isReadyToWatch
        // Content that is not ready to watch shows a CLOSE button instead of MINIMIZE.
        val navigationMode = if (isReadyToWatch) {
            NavigationButtonMode.MINIMIZE
        } else {
            NavigationButtonMode.CLOSE
        }
        navigationButtonMode = navigationMode
        // When the state is not a playback state, the controller state goes to the view unchanged.
        val playbackPlayerState = playerState.asPlaybackState()
        // The screen gets the playback state without its error
        val viewState = (playbackPlayerState?.let { it.copy(playback = it.playback.copy()) } ?: playerState)
        stateFlow.value = PlayerViewState(
            screenStatus = screenStatus,
            navigationButtonMode = navigationButtonMode,
            controllerState = viewState,
            controlsState = buildPlayerState(controlsMode, playerState.asPlaybackState()),
            relatedContentState = relatedState,
            scaleState = scalePlaybackUrl
        )
    }

    // Picks the start of the nearest program in the rewind direction, at least 20 seconds away
    private fun findRewindTarget(
        items: List<ProgramEventItem>,
        currentTime: Int,
        rewindDirection: RewindDirection,
        defaultValue: Int,
    ): Int {
        // Each program is turned into its age: milliseconds elapsed from its start until now.
        val currentDate = System.currentTimeMillis()
        val timestamp = items
            .map { currentDate - it.startAt.time }.run {
                // Forward takes the first age below currentTime minus 20000, backward the last age
                // above currentTime plus 20000, so list order decides the pick. Example: ages
                // [7200000, 3000000, 1000000] and currentTime 3600000 give 3000000 forward and
                // 7200000 backward.
                if (rewindDirection == RewindDirection.FORWARD) {
                    firstOrNull { it < currentTime - 20000 }
                } else {
                    lastOrNull { it > currentTime + 20000 }
                }
            }?.toInt()?.takeIf { it < defaultValue }

        // Without a candidate, forward falls back to 0 and backward to defaultValue.
        return when {
            timestamp != null -> timestamp
            rewindDirection == RewindDirection.FORWARD -> 0
            else -> defaultValue
        }
    }

    /**
     * Holds the progress of the latest Playback state; non-playback states leave it unchanged, and
     * it is null until the first playback state.
     */
    val playbackStateFlow = MutableStateFlow<PlaybackPosition?>(null)

    /**
     * Only stores the mode; the collector in onViewAttached calls refreshViewState right after it.
     */
    internal fun controlsModeFrom(mode: ControlsMode) {
        controlsMode = mode
    }

    internal fun handleTimerState(state: SleepTimerState) {
        sleepTimerOption = state
    }

    /**
     * Closes the player before asking the subscribe handler for authentication, so playback is
     * released and eventExit fires first.
     */
    private fun requestAuth() {
        closePlayer()
        subscribeHandler.eventNeedAuth.tryEmit(Unit)
    }

    /**
     * Same order as requestAuth: close the player, then emit eventRetry.
     */
    private fun requestRetry() {
        closePlayer()
        eventRetry.tryEmit(Unit)
    }

    private fun noOpAction() = Unit

    private fun resetAnalytics() {
        analytics.cycleScaleType()
    }

    /**
     * Keep-screen-on is expressed as the brightness helper's manual mode and follows the screen's
     * visibility through setActive.
     */
    private fun applyKeepScreenOn(keepScreenOn: Boolean) {
        brightnessHelper.setManualMode(keepScreenOn)
    }

    /**
     * Opens the content with the same second argument, true, that showContent uses.
     */
    private fun playInitialContent(content: PlayerInitialContent) {
        playerController.openContent(content, true)
    }

    internal fun selectTimer(timerOption: SleepTimerTimerInfo) = sleepTimerHelper.startTimer(timerOption)

    internal fun selectLanguage(track: PlayerLanguage) = playerController.setLanguage(track)

    /**
     * Whatever string and duration the sleep timer or the controls mode controller pass arrive
     * together as one pair on eventUrlWithPosition.
     */
    internal fun showToast(url: String, duration: Int) {
        eventUrlWithPosition.tryEmit(url to duration)
    }

    /**
     * A null url emits nothing.
     */
    internal fun showShareDialog(url: String?) {
        url?.let {
            eventUrl.tryEmit(url)
        }
    }

    private fun seekToStart() = playerController.rewindBy(0)

    /**
     * For timeshift progress, the seek target is maxOffset minus the given value, otherwise the
     * value itself; e.g. maxOffset 600000 and offset 150000 seek to 450000.
     */
    private fun seekRelative(offset: Int) {
        val timeshift = playerState.asPlaybackState()?.playback?.progress as? PlaybackPosition.Timeshift
        val delta = timeshift?.let { it.maxOffset - offset } ?: offset
        playerController.rewindController.seekTo(delta)
    }

    internal fun resumePlayback() = playerController.resumePlayback()

    private fun pausePlayback() = playerController.pausePlayback()

    fun requestNextVideo() {
        eventNextVideo.tryEmit(Unit)
    }

    fun autoPlay() {
        playerController.autoPlayIfReady()
    }

    /**
     * Releases playback and cancels the sleep timer together.
     */
    private fun stopPlaybackAndTimer() {
        playerController.releasePlayback()
        sleepTimerHelper.cancelTimer()
    }

    /**
     * Does nothing unless the content status is Available; the change runs on Dispatchers.Default
     * inside viewModelScope, so it is cancelled when the view model is cleared.
     */
    private fun updateFavorites(isFavorite: Boolean) {
        val status = playerState.contentWithAvailability.contentStatus as? ContentStatus.Available<*> ?: return
        viewModelScope.launch(createStubExceptionHandler() + Dispatchers.Default) {
            addOrRemoveFavoritesAction(isFavorite, status)
        }
    }

    /**
     * Creates a shortcut only for an available channel whose info and logo image are present; any
     * null along the chain means nothing happens.
     */
    internal fun addShortcutToHomeScreen() {
        val status = (playerState.contentWithAvailability.contentStatus as? ContentStatus.Available.Channel)
        status?.item?.info?.let { channel ->
            channel.logo.getImage(true)?.let { image ->
                Shortcut.create(
                    channel.id,
                    channel.name,
                    image
                )
            }
        }
    }

    /**
     * Must be paired with onViewDetached, which undoes the brightness attach and cancels every job
     * started here.
     */
    fun onViewAttached() {
        playerController.markBackgrounded()

        brightnessHelper.attachActivity()

        // Each collector runs on Dispatchers.Main and stays active until onViewDetached cancels
        // it.
        addPendingJob {
            viewModelScope.launch(Dispatchers.Main) {
                playerController.state.collect { newState ->
                    handlePlayerState(newState)
                }
            }
        }
        addPendingJob {
            viewModelScope.launch(Dispatchers.Main) {
                relatedContentObserver.relatedContentFlow().collect {
                    updateRelatedContent(it)
                }
            }
        }
        addPendingJob {
            viewModelScope.launch(Dispatchers.Main) {
                sleepTimerHelper.stateFlow().collect(SleepTimerCollector(this@FullScreenPlayerViewModel))
            }
        }
        // The controller learns the current screen status before its mode flow is collected below.
        controlsModeController.onScreenStatusChanged(screenStatus)

        addPendingJob {
            viewModelScope.launch(Dispatchers.Main) {
                controlsModeController.controlsModeFlow().collect {
                    controlsModeFrom(it)
                    refreshViewState()
                }
            }
        }
        addPendingJob {
            viewModelScope.launch(Dispatchers.Main) {
                // Each new scale state is stored before the view state is rebuilt, so
                // refreshViewState publishes it.
                analytics.subscript().collect {
                    scalePlaybackUrl = it
                    refreshViewState()
                }
            }
        }
        addPendingJob {
            viewModelScope.launch(Dispatchers.Main) {
                // The emitted flag itself is not read here; any change just rebuilds the view
                // state.
                relatedContentObserver.expandedFlow.collect {
                    refreshViewState()
                }
            }
        }
    }

    /**
     * The id comparison must run before playerState is overwritten below; when both ids are null
     * the content counts as unchanged and the controls mode controller is not notified.
     */
    internal fun handlePlayerState(newState: PlayerControllerState) {
        if (playerState.contentWithAvailability.contentStatus?.identity?.id != newState.contentWithAvailability.contentStatus?.identity?.id) {
            controlsModeController.onContentChanged()
        }
        val content = newState.contentWithAvailability.playableContentInfo?.content
        relatedContentObserver.updateIdentity(content?.identity, relatedContentContext)
        // Progress and video sizes are forwarded only for Playback states; other states keep the
        // last values.
        if (newState is PlayerControllerState.Playback) {
            playbackStateFlow.value = newState.playback.progress
            analytics.updateSizes(newState.playback.videoSize, newState.playback.surfaceSize)
        }
        playerState = newState
        // The controls mode controller sees the new state after playerState is stored, and the
        // view is rebuilt last.
        controlsModeController.onPlayerStateChanged(newState)
        refreshViewState()
    }

    /**
     * Runs the block at once and keeps its job so onViewDetached can cancel it.
     */
    private fun addPendingJob(block: () -> Job) {
        pendingJobs.add(block())
    }

    /**
     * Clears isVisible, so picture-in-picture is refused until the next visibility event, and
     * cancels any running sleep timer.
     */
    fun onViewDetached() {
        playerController.markForegrounded()
        isVisible = false
        pendingJobs.forEach(Job::cancel)
        pendingJobs.clear()
        brightnessHelper.detachActivity()
        AnalyticsTracker.indexContent(null)
        sleepTimerHelper.cancelTimer()
    }

    fun handleBackPressed() {
        // Only the first matching branch runs.
        when {
            // Back from the full-screen player collapses it to the mini player.
            screenStatus == PlayerScreenStatus.EXPANDED -> {
                eventCollapse.tryEmit(Unit)
            }
            // When the player is not expanded: paused playback resumes, seekable playback pauses,
            // other playback is released, and an idle controller auto-plays if ready; any other
            // state does nothing.
            playerState.asPlaybackState()?.playback?.paused == true -> {
                resumePlayback()
            }
            playerState.asPlaybackState()?.playback?.progress?.isSeekable == true -> {
                pausePlayback()
            }
            playerState.asPlaybackState()?.playback != null -> {
                playerController.releasePlayback()
            }
            playerState is PlayerControllerState.Idle -> {
                playerController.autoPlayIfReady()
            }
        }
    }

    /**
     * Sends each family of screen events to its own handler.
     */
    fun onEvent(event: PlayerUiEvent) {
        when (event) {
            is PlayerUiEvent.PlaybackControlEvent -> handlePlayerAction(event)
            is PlayerUiEvent.SurfaceEvent -> handleDeviceAction(event)
            is PlayerUiEvent.VolumeEvent -> handleControlsAction(event)
            is PlayerUiEvent.WatchAvailabilityEvent -> handleAccountAction(event)
            is PlayerUiEvent.CardEvent -> handleRelatedAction(event)
            is PlayerUiEvent.VisibilityChanged -> setActive(event.visible)
        }
    }

    /**
     * One visibility flag drives keep-screen-on, the controller's foreground state and auto-scale,
     * and every change resets the volume.
     */
    private fun setActive(isVisible: Boolean) {
        this.isVisible = isVisible
        applyKeepScreenOn(isVisible)
        controlsModeController.setInForeground(isVisible)
        analytics.setAutoScale(isVisible)
        playerController.resetVolume()
    }

    /**
     * Returns whether picture-in-picture was allowed; only the allowed path adjusts the volume and
     * refreshes the view, and the refused path resets the volume instead.
     */
    fun enterPictureInPicture(isExternalInitiation: Boolean): Boolean {
        return if (canEnterPictureInPicture()) {
            playerController.adjustVolume(isExternalInitiation)
            controlsModeController.onVolumeChanged()
            refreshViewState()
            true
        } else {
            playerController.resetVolume()
            false
        }
    }

    /**
     * True only with a playback state on a non-Chromecast player, a visible screen and no screen
     * lock; with no playback state it is false.
     */
    fun canEnterPictureInPicture(): Boolean =
        playerState.asPlaybackState()?.let { it.playerType != PlayerControllerState.PlayerType.Chromecast } == true &&
            isVisible && controlsMode != ControlsMode.SCREEN_LOCKED

    /**
     * The mini player's play/pause button: a paused stream resumes, a playing one pauses.
     */
    fun onMinimizedPlayerControlClick() {
        // With no playback state, paused is not true, so pausePlayback is called.
        if (playerState.asPlaybackState()?.playback?.paused == true) resumePlayback() else pausePlayback()
    }

    /**
     * The mini player's stop button closes the player.
     */
    fun stopPlayer() = closePlayer()

    /**
     * Null arguments open null content with the Empty context; the context is stored before
     * opening so that the following controller states pass it on to the related content observer.
     */
    fun showContent(args: PlayerOverlayArguments?) {
        val content = args?.initialContent
        relatedContentContext = args?.relatedContentContext ?: RelatedContentContext.Empty
        // The message is built only when debug logging is enabled.
        val log = Log
        if (isDebugLoggingEnabled()) {
            logDebug(log.tag, "[np] showContent $content relatedContentContext $relatedContentContext")
        }
        playerController.openContent(content, true)
        refreshViewState()
    }

    /**
     * Stores the state, turns it into the controller's related playlist, and then rebuilds the
     * view.
     */
    internal fun updateRelatedContent(content: RelatedContentState) {
        relatedState = content

        // For Content, every item is converted for the observer's current context, and items whose
        // conversion returns null are left out; any other state sends an empty playlist with the
        // Empty context.
        val relatedContent = if (content is RelatedContentState.Content) {
            val isDownloaded = relatedContentObserver.currentContext() is RelatedContentContext.Downloaded
            val playerInitialContent = content.items
                .mapNotNull { it.toInitialContent(isDownloaded) }

            // A null current context falls back to Empty.
            val currentContext = relatedContentObserver.currentContext() ?: RelatedContentContext.Empty
            RelatedContentPlaylist(
                context = currentContext,
                playlist = playerInitialContent
            )
        } else {
            RelatedContentPlaylist(
                context = RelatedContentContext.Empty,
                playlist = emptyList()
            )
        }

        playerController.setRelatedPlaylist(relatedContent)

        refreshViewState()
    }

    private fun handleRelatedAction(action: PlayerUiEvent.CardEvent) {
        when (action) {
            // Back from the related list folds it and returns to the main controls; retry unfolds
            // it and shows it again.
            PlayerUiEvent.CardEvent.BackClick -> {
                relatedContentObserver.expandedFlow.value = false
                controlsModeController.showMainControls()
            }
            PlayerUiEvent.CardEvent.RetryCardClick -> {
                relatedContentObserver.expandedFlow.value = true
                controlsModeController.showRelated()
            }

            is PlayerUiEvent.CardEvent.CardClick -> {
                // A card opens only when it converts to initial content for the current download
                // context; otherwise the click does nothing.
                val isDownloaded = relatedContentObserver.currentContext() is RelatedContentContext.Downloaded
                action.content.toInitialContent(isDownloaded)?.let(::playInitialContent)
            }

            PlayerUiEvent.CardEvent.CloseCardClick -> relatedContentObserver.handleScrollNearToEnd()
            is PlayerUiEvent.CardEvent.SizeChanged -> {
                relatedContentObserver.displayedListState().visibleIndexRangeFlow.value = IntRange(
                    action.width,
                    action.height
                )
            }
        }
    }

    /**
     * Surface lifecycle events go straight to the controller.
     */
    private fun handleDeviceAction(action: PlayerUiEvent.SurfaceEvent) {
        when (action) {
            is PlayerUiEvent.SurfaceEvent.SurfaceCreated -> playerController.setSurface(action.surface)
            is PlayerUiEvent.SurfaceEvent.SurfaceChanged -> playerController.setVideoSize(action.size)
            PlayerUiEvent.SurfaceEvent.SurfaceDestroyed -> playerController.clearSurface()
        }
    }

    private fun handleControlsAction(action: PlayerUiEvent.VolumeEvent) {
        when (action) {
            // While collapsed, an unmute request emits eventCollapse instead of changing the
            // volume.
            PlayerUiEvent.VolumeEvent.UnmuteRequest -> if (screenStatus == PlayerScreenStatus.COLLAPSED) {
                eventCollapse.tryEmit(Unit)
            } else {
                playerController.resetVolume()
            }
            is PlayerUiEvent.VolumeEvent.VolumeFade -> playerController.setVolume(if (action.muted) 0f else action.toVolume)
            is PlayerUiEvent.VolumeEvent.SetMuted -> playerController.setVolume(if (action.muted) 0f else 1f)
            is PlayerUiEvent.VolumeEvent.VolumeSmoothChange -> playerController.setVolume(if (action.muted) 0f else action.volume)
            is PlayerUiEvent.VolumeEvent.SetAutoPlay -> if (action.enabled) playerController.autoPlayIfReady()
            else -> Unit
        }
    }

    private fun handlePlayerAction(action: PlayerUiEvent.PlaybackControlEvent) {
        when (action) {
            PlayerUiEvent.PlaybackControlEvent.UnlockClick -> stopPlaybackAndTimer()
            PlayerUiEvent.PlaybackControlEvent.MinimizeClick -> eventCollapse.tryEmit(Unit)
            PlayerUiEvent.PlaybackControlEvent.ExpandClick -> seekToStart()
            PlayerUiEvent.PlaybackControlEvent.PauseClick -> pausePlayback()
            PlayerUiEvent.PlaybackControlEvent.CloseClick -> closePlayer()
            PlayerUiEvent.PlaybackControlEvent.PlayClick -> resumePlayback()
            is PlayerUiEvent.PlaybackControlEvent.TimeshiftRewindRequest -> handleRewind(action.timeshiftEvent, action.rewindDirection)
            is PlayerUiEvent.PlaybackControlEvent.FastForwardRequest -> if (action.direction == RewindDirection.FORWARD) {
                val result = playerController.switchToNextContent()

                // If switchToNextContent returns false, the default content is opened.
                if (!result) {
                    playerController.openDefaultContent()
                }
            } else {
                // Backward has no fallback: the result of switchToPreviousContent is ignored.
                playerController.switchToPreviousContent()
            }

            PlayerUiEvent.PlaybackControlEvent.NextClick -> playerController.switchToNextContent()
            PlayerUiEvent.PlaybackControlEvent.PreviousClick -> playerController.switchToPreviousContent()
            PlayerUiEvent.PlaybackControlEvent.MuteClick -> playerController.restartPlayback()
            is PlayerUiEvent.PlaybackControlEvent.RewindRequest -> playerController.rewindController.onDirectionPressed(action.direction)
            PlayerUiEvent.PlaybackControlEvent.RetryClick -> playerController.rewindController.reset()
            is PlayerUiEvent.PlaybackControlEvent.VolumeChange -> seekRelative(action.level)
            PlayerUiEvent.PlaybackControlEvent.LockClick -> playerController.rewindController.onDirectionReleased()
            PlayerUiEvent.PlaybackControlEvent.ShowControlsRequest -> controlsModeController.showMainControlsIfExpanded()
            PlayerUiEvent.PlaybackControlEvent.ToggleFullscreenClick -> resetAnalytics()
            PlayerUiEvent.PlaybackControlEvent.HideControlsRequest -> controlsModeController.onContentChanged()
            PlayerUiEvent.PlaybackControlEvent.OptionsClick -> controlsModeController.showOptions()
            else -> Unit
        }
    }

    /**
     * Skipped for live progress only, so a missing playback state still presses and resets the
     * rewind and emits the tap event.
     */
    internal fun rewindByDoubleTap(direction: RewindDirection, x: Float, y: Float) {
        val progress = playerState.asPlaybackState()?.playback?.progress
        if (progress !is PlaybackPosition.Live) {
            playerController.rewindController.onDirectionPressed(direction)
            playerController.rewindController.reset()
            eventDoubleTapRewind.tryEmit(DoubleTapRewindData(direction, 10, x, y))
        }
    }

    /**
     * Timeshift seeks to a program boundary with maxOffset as the backward fallback; any other
     * progress, including none, switches content in the given direction.
     */
    private fun handleRewind(items: List<ProgramEventItem>, direction: RewindDirection) {
        val timeshiftProgress = playerState.asPlaybackState()?.playback?.progress
        if (timeshiftProgress is PlaybackPosition.Timeshift) {
            val absTargetTime = findRewindTarget(items, timeshiftProgress.absPositionMs, direction, timeshiftProgress.maxOffset)
            playerController.rewindBy(absTargetTime)
        } else if (direction == RewindDirection.FORWARD) {
            playerController.switchToNextContent()
        } else {
            playerController.switchToPreviousContent()
        }
    }

    private fun handleAccountAction(action: PlayerUiEvent.WatchAvailabilityEvent) {
        when (action) {
            is PlayerUiEvent.WatchAvailabilityEvent.AdultCheckConfirm -> if (action.confirmed) {
                // The ?: return inside the arguments leaves without calling the manager when there
                // is no content id; a missing minimum age falls back to the default_minimum_age
                // resource.
                val ageRestrictionManager: AgeRestrictionManager = AgeRestrictionManager
                ageRestrictionManager.onAgeRestrictionPassed(
                    playerState.contentWithAvailability.playableContentInfo?.content?.id ?: return,
                    playerState.contentWithAvailability.playableContentInfo?.ratingItem?.minimumAge
                        ?: TvApplication.instance.resources.getInteger(R.integer.default_minimum_age)
                )
            } else {
                AgeRestrictionManager.onAgeRestrictionFailed()
            }
            // Accepting the EULA only stores the preference; playback is not started here.
            PlayerUiEvent.WatchAvailabilityEvent.EulaAcceptClick -> EulaAcceptedPreference.setValue(true)
            PlayerUiEvent.WatchAvailabilityEvent.NotReleasedClick -> noOpAction()
            PlayerUiEvent.WatchAvailabilityEvent.AuthClick -> requestAuth()
            PlayerUiEvent.WatchAvailabilityEvent.PlayClick -> playerController.autoPlayIfReady()
            PlayerUiEvent.WatchAvailabilityEvent.SubscribeClick -> requestRetry()
            is PlayerUiEvent.WatchAvailabilityEvent.PurchaseClick -> {
                // The player is closed before the payment flow starts, with null and false for the
                // remaining arguments.
                closePlayer()
                resolvePaymentAction(action.purchasableContent, null, null, false)
            }
        }
    }

    fun applyScreenStatus(newScreenStatus: PlayerScreenStatus) {
        // Writes the shared controller's isReady flag, true only for EXPANDED; the controls mode
        // controller is told before screenStatus changes, and the view is rebuilt last.
        PlayerController.isReady = newScreenStatus == PlayerScreenStatus.EXPANDED
        controlsModeController.onScreenStatusChanged(newScreenStatus)
        screenStatus = newScreenStatus
        refreshViewState()
    }

    internal fun selectBandwidth(value: PlayerBandwidth) = playerController.setBandwidth(value)

    /**
     * Releases playback, tells the screen to exit and clears the related content identity and
     * context, in that order.
     */
    fun closePlayer() {
        playerController.releasePlayback()
        eventExit.tryEmit(Unit)
        relatedContentObserver.updateIdentity(null, null)
    }

    private fun buildPlayerState(
        controlsMode: ControlsMode,
        playbackState: PlayerControllerState.Playback?
    ): PlayerState {
        // TUTORIAL shows the idle overlay; MAIN_CONTROLS and RELATED both show controls, with the
        // flag true only for RELATED; the selection and OPTIONS modes show the options list; any
        // other mode hides the controls.
        return when (controlsMode) {
            ControlsMode.TUTORIAL -> PlayerState.Shown.Idle
            ControlsMode.MAIN_CONTROLS -> PlayerState.Shown.Expanded.Controls(
                false,
                buildOptions(playbackState, controlsMode)
            )

            ControlsMode.BANDWIDTH_SELECTION,
            ControlsMode.AUDIO_LANGUAGE_SELECTION,
            ControlsMode.SUBTITLE_LANGUAGE_SELECTION,
            ControlsMode.SLEEP_TIMER_SELECTION,
            ControlsMode.OPTIONS -> PlayerState.Shown.Expanded.Options(buildOptions(playbackState, controlsMode))
            ControlsMode.RELATED -> PlayerState.Shown.Expanded.Controls(true, buildOptions(playbackState, controlsMode))
            else -> PlayerState.Hidden(
                isLocked = controlsMode == ControlsMode.SCREEN_LOCKED,
                showVolumeValue = if (controlsMode == ControlsMode.VOLUME) playerController.volume else null,
                showBrightnessValue = brightnessHelper.currentOverrideBrightness?.takeIf {
                    // The volume is shown only in VOLUME mode, and the brightness only in
                    // BRIGHTNESS mode when an override value exists; the lock flag is set only for
                    // SCREEN_LOCKED.
                    controlsMode == ControlsMode.BRIGHTNESS
                }
            )
        }
    }
}
