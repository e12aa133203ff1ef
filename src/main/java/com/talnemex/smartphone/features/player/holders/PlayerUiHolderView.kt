/*
 * Hosts the player screen inside a FrameLayout and turns each PlayerHolderState into view updates.
 * initialize must run first. It binds the layout, moves the cast layout into this view, and builds
 * one helper per screen area, and each helper reports clicks back through
 * PlayerUiCallbacks.onUiEvent. renderState saves every state as lastRenderedState, then hands each
 * helper its slice and sets the previews, window flags and skip button. The skip button,
 * configuration changes and onPlaybackEvent read that saved state, so playback position events are
 * dropped until the first render.
 */
package com.talnemex.smartphone.features.player.holders

import resources.R

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import app.ui.binding.PlayerScreenBinding
import app.ui.binding.RecyclerBinding
import databinding.WebViewBinding

import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.talnemex.common.content.accessability.isReadyToWatch
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.features.advertisement.AdPlaybackState
import com.talnemex.common.features.advertisement.AdWebPlayerHolder
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.coroutineplayer.core.PlaybackListener
import com.talnemex.eventbasedplayer.state.ChapterType
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.eventbasedplayer.state.VideoSize
import com.talnemex.kotlin.extensions.view.childViews
import com.talnemex.kotlin.extensions.view.setTextAndVisibility
import com.talnemex.smartphone.features.player.DoubleTapRewindHolder
import com.talnemex.smartphone.features.player.helpers.OrientationHelper
import com.talnemex.smartphone.features.player.helpers.ScreenLockHelper
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.Action.FastForwardRequest
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.Action.LockClick
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.Action.MinimizeClick
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.Action.MuteClick
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.Action.ToggleFullscreenClick
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.Action.VolumeChange
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.Surface.SurfaceChanged
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.Surface.SurfaceCreated
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.Surface.SurfaceDestroyed
import com.talnemex.smartphone.features.player.holders.PlayerUiEvent.VisibilityChanged
import com.talnemex.smartphone.features.player.state.PlayerScreenStatus
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.smartphone.screens.personal.devices.DevicesFragmentArgs
import com.talnemex.smartphone.screens.player.fullscreen.DoubleTapRewindData
import com.talnemex.smartphone.util.runPreservingInsets
import com.talnemex.utils.Log

import app.difflist.items.PlaybackOptionsState
import app.player.surface.SurfaceAdapter
import bottombarbinding.QualityDownloadBottomBarBinding
import playerstate.PlayerHolderState
import playerstate.PlayerState
import playerstate.PlayerState.Active.Playing

/**
 * Every lateinit field is assigned in initialize, so any public method other than initialize
 * throws UninitializedPropertyAccessException if it runs first and touches one of them.
 */
class PlayerUiHolderView(context: Context) : FrameLayout(context) {
    private lateinit var binding: PlayerScreenBinding
    private lateinit var orientationHelper: OrientationHelper
    private lateinit var surfaceHolder: SurfaceLayoutController
    /**
     * Stays null when initialize gets isAdSupported false, which is why every use below goes
     * through a safe call.
     */
    private var adWebPlayerHolder: AdWebPlayerHolder? = null
    private lateinit var bufferingHolder: BufferingLabelHolder
    private lateinit var relatedContentHolder: RelatedContentHolder
    private lateinit var systemUiHolder: SystemUiVisibilityHolder
    private lateinit var toolbarHolder: ToolbarController
    private lateinit var controlsAnimator: ControlsAnimator
    private lateinit var blockingOverlay: PlayerMessageButtonHolder
    private lateinit var brightnessHolder: ProgressIndicatorHolder
    private lateinit var volumeHolder: ProgressIndicatorHolder
    private lateinit var accessibilityOverlay: WatchAvailabilityHolder

    private lateinit var activity: Activity
    private lateinit var router: Router
    private lateinit var dialogsHolder: ScreenDialogsHolder
    private lateinit var controls: ControlsHolder
    /**
     * Also passed to ToolbarController, which chooses the compact toolbar variant from it.
     */
    private var isCompactLayout: Boolean = false
    private lateinit var callbacks: PlayerUiCallbacks
    private lateinit var doubleTapRewindHolder: DoubleTapRewindHolder
    private lateinit var skipButton: MaterialButton
    private lateinit var screenLocker: ScreenLockHelper
    /**
     * Last state passed to renderState, null until the first render; the skip button,
     * onPlaybackEvent and applyFullscreen read it instead of receiving state themselves.
     */
    private var lastRenderedState: PlayerHolderState? = null
    /**
     * Must run before any other public method. Fields are assigned in dependency order: activity
     * and binding are set before createAdWebPlayerHolderIfSupported, which reads both, and
     * orientationHelper exists before the screenLocker and controls lambdas capture it.
     */
    fun initialize(
        activity: AppCompatActivity,
        router: Router,
        view: View,
        isCompactLayout: Boolean,
        isAdSupported: Boolean,
        callbacks: PlayerUiCallbacks,
        isAudioOnly: Boolean,
        showsPreviewOnly: Boolean,
        showsIviContent: Boolean
    ) {
        val binding = PlayerScreenBinding.bind(view)
        (binding.castLayout.parent as? ViewGroup)?.removeView(binding.castLayout)
        addView(binding.castLayout)
        this.isAudioOnly = isAudioOnly
        this.showsPreviewOnly = showsPreviewOnly
        this.showsIviContent = showsIviContent
        this.activity = activity
        this.router = router
        this.dialogsHolder = ScreenDialogsHolder(activity, activity)
        this.binding = binding
        this.callbacks = callbacks
        this.isCompactLayout = isCompactLayout
        // The large-screen resource flag is handed to OrientationHelper, which decides rotation
        // behaviour from it.
        orientationHelper = OrientationHelper(activity, resources.getBoolean(R.bool.is_large_screen))
        if (isAudioOnly) {
            // Audio-only playback is pinned to portrait from the start.
            orientationHelper.lockPortrait()
        }
        doubleTapRewindHolder = DoubleTapRewindHolder(binding)

        // Depends on binding and activity, both assigned above, so this call cannot move earlier.
        adWebPlayerHolder = createAdWebPlayerHolderIfSupported(isAdSupported)

        surfaceHolder = SurfaceLayoutController(
            containerLayout = binding.surfaceContainer,
            videoSurface = binding.surface,
            listener = SurfaceEventListener(callbacks)
        )

        bufferingHolder = BufferingLabelHolder(binding.bufferingLabel)
        screenLocker = ScreenLockHelper(
            activity = activity,
            onRestrictRotation = { orientationHelper.forceLockLandscape() },
            onAllowRotation = { orientationHelper.disableForceLock() },
            onShowRotationHint = ::showToast
        )
        relatedContentHolder = RelatedContentHolder(
            coordinatorLayout = binding.relatedContentCoordinator,
            router = router,
            onUiEvent = callbacks.onUiEvent
        )

        // The scroll callbacks let list scrolling handled by the system UI holder drive the
        // related content panel's drag emulation.
        systemUiHolder = SystemUiVisibilityHolder(
            activity = activity,
            binding = binding,
            onUiEvent = callbacks.onUiEvent,
            onListScroll = relatedContentHolder::emulateDragByScrollEvents,
            onListScrollCanceled = relatedContentHolder::finishDragEmulation
        )
        toolbarHolder = ToolbarController(
            toolbar = binding.playerToolbar,
            isCompactLayout = isCompactLayout,
            onUiEvent = callbacks.onUiEvent,
            isAudioOnly = isAudioOnly,
            showsPreviewOnly = showsPreviewOnly,
            showsIviContent = showsIviContent,
            inflater = activity.layoutInflater
        )
        controlsAnimator = ControlsAnimator(binding, isAudioOnly)
        controls = ControlsHolder(
            binding = binding,
            onUiEvent = callbacks.onUiEvent,
            onToggleFullscreen = {
                if (fullscreenRequested) {
                    orientationHelper.lockPortrait()
                } else {
                    orientationHelper.lockLandscape()
                }
            }
        )
        blockingOverlay = PlayerMessageButtonHolder(
            rootLayout = binding.blockingOverlay,
            descriptionView = binding.blockingOverlayMessage,
            actionButton = binding.blockingOverlayButton,
            spaceView = binding.controlsShadow,
            onButtonClick = { blockingType ->
                if (blockingType is PlayerControllerState.BlockingType.StreamError &&
                    blockingType.error.hasError("too_many_devices")
                ) {
                    router.navigateToDestination(
                        R.id.devicesFragment,
                        DevicesFragmentArgs(true).toBundle()
                    )
                } else {
                    callbacks.onUiEvent(MuteClick)
                }
            }
        )
        brightnessHolder = ProgressIndicatorHolder(
            rootLayout = binding.seekInclude.root,
            progressIndicator = binding.seekInclude.brightnessProgress,
            progressTextView = binding.seekInclude.brightnessPercent,
            getProgress = { (it as? PlayerState.Controls)?.brightness }
        )
        volumeHolder = ProgressIndicatorHolder(
            rootLayout = binding.qualityInclude.root,
            progressIndicator = binding.qualityInclude.volumeProgress,
            progressTextView = binding.qualityInclude.volumePercent,
            getProgress = { (it as? PlayerState.Controls)?.volume }
        )

        accessibilityOverlay = WatchAvailabilityHolder(binding.accessibilityOverlayRoot, callbacks.onUiEvent)

        binding.retryButton.setOnClickListener { callbacks.onUiEvent(ToggleFullscreenClick) }
        skipButton = binding.skipButton
        skipButton.setOnClickListener {
            // The chapter is read from the last rendered state at click time, so a click acts on
            // what renderState last showed; a missing chapter or an unlisted chapter type does
            // nothing.
            val playback = lastRenderedState?.controllerState?.asPlaybackState()?.playback
            val chapter = playback?.skipChapter
            if (chapter != null) {
                when (chapter.type) {
                    ChapterType.SkipInterval -> {
                        callbacks.onUiEvent(VolumeChange(chapter.endTimestampMs))
                        callbacks.onUiEvent(LockClick)
                    }
                    ChapterType.NextContent -> {
                        callbacks.onUiEvent(FastForwardRequest(RewindDirection.FORWARD))
                    }
                    else -> {}
                }
            }
        }
    }

    private fun createAdWebPlayerHolderIfSupported(isAdSupported: Boolean): AdWebPlayerHolder? {
        // The container is hidden when ads are unsupported, so it takes no space in the layout.
        binding.advertisementContainer.visibility = if (isAdSupported) VISIBLE else GONE
        return if (isAdSupported) {
            val advertisementBinding = WebViewBinding.inflate(activity.layoutInflater, binding.advertisementContainer)
            AdWebPlayerHolder(
                webView = advertisementBinding.adWebView,
                adsDisabledByPurchase = {
                    showToast("Not implemented yet", Snackbar.LENGTH_LONG)
                },
                onAdActive = {
                    binding.advertisementContainer.isVisible = it
                },
                onAdsChanged = {
                    advertisementBinding.adLoadingIndicator.isVisible = it
                }
            )
        } else {
            null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape counts as fullscreen; portrait and undefined orientations do not.
        val isFullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        applyFullscreen(isFullscreen)
    }

    fun handleDetach() {
        Log.debugFor(this, "onDetachedFromWindow")
        // Ads pause while the view is off the window, and handleAttach resumes them, so the two
        // calls are expected in pairs.
        adWebPlayerHolder?.pauseOrStop()
        orientationHelper.reapplyOrientation()
    }

    fun handleAttach() {
        Log.debugFor(this, "onAttachedToWindow")
        adWebPlayerHolder?.resume()
        orientationHelper.onOrientationChanged()
    }

    fun renderState(state: PlayerHolderState, controlsArea: Int) {
        // Stored first so the skip button, position events and configuration changes handled after
        // this call see the new state.
        lastRenderedState = state

        val playerState = state.controllerState
        val optionsState = state.optionsState
        val uiState = state.contentState

        val watchAbilityError = uiState.watchAvailability
        val imageUrl = uiState.image
        val basePlaybackControllerState = playerState.asPlaybackState()
        val isIvi = basePlaybackControllerState?.playerType == PlayerControllerState.PlayerType.Ivi

        controlsAnimator.applyState(playerState, optionsState, state.relatedContent, screenStatus = state.screenStatus)

        // The loader and its shadow cover the screen only while loading and the content is ready
        // to watch.
        val shouldBlockUiByLoadingIndicator =
            playerState is PlayerControllerState.LoadingState && watchAbilityError.isReadyToWatch()
        binding.playerLoading.isVisible = shouldBlockUiByLoadingIndicator
        binding.playerShadow.isVisible = shouldBlockUiByLoadingIndicator
        binding.iviContainer.isVisible = isIvi

        surfaceHolder.update(
            playback = basePlaybackControllerState?.playback,
            resizeModeInfo = state.resizeModeInfo,
            isAudioOnly = isIvi || isAudioOnly,
            isPip = state.screenStatus == PlayerScreenStatus.PIP
        )

        val streamInfo = uiState.streamInfo
        val content = streamInfo?.content
        val relatedContent = state.relatedContent
        showOrUpdateOptionsDialog(playerState = optionsState as? Playing.Options)
        adWebPlayerHolder?.updateState(
            (playerState as? PlayerControllerState.AdvertisingState)?.adState ?: AdPlaybackState.Idle(isMuted = true)
        )
        // The screen locker sees every options state, which lets it switch rotation locks through
        // the orientation helper.
        screenLocker.onStateChanged(optionsState)
        updateSurfaceHeight()

        controls.update(playerState, optionsState, streamInfo?.timeshiftEvents.orEmpty(), state.screenStatus)

        if (isAudioOnly) {
            binding.contentTitle.setTextAndVisibility(content?.title)
            binding.contentDescription.setTextAndVisibility(content?.subtitle)
            binding.controlsInclude.fullscreenIcon.visibility = GONE
            binding.previewAudio.visibility =
                if (playerState !is PlayerControllerState.AdvertisingState) VISIBLE else GONE
            (binding.previewAudio.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // controlsArea is used as equal left and right margins; for example 48 gives 48
                // pixels on each side of the audio preview.
                leftMargin = controlsArea
                rightMargin = controlsArea
            }
            val background = imageUrl?.getPreviewImage(context, 1f)
            binding.previewAudio.loadSource(background)
        } else {
            binding.preview.visibility = VISIBLE
            binding.previewAudio.visibility = GONE
            // The preview image stays only while no video track is known to be active
            val hasVideoTracks = basePlaybackControllerState?.playback?.tracksInfo?.isAudioOnlyActive() == false
            val logo = if (imageUrl == null || hasVideoTracks) {
                null
            } else {
                imageUrl.getPreviewImage(context)
            }
            binding.preview.loadSource(logo)
            // Only in video mode does the orientation helper get the screen status; audio-only
            // stays locked to portrait.
            orientationHelper.setScreenStatus(state.screenStatus)

            // Both window flag updates happen only in the video branch, so in audio-only mode
            // renderState leaves the keep-screen-on and secure flags as they were.
            activity.runPreservingInsets {
                updateKeepScreenOn(playerState)
                updateSecureFlag(playerState)
            }
        }
        bufferingHolder.update(
            playback = basePlaybackControllerState?.playback,
            isAudioOnly = isAudioOnly
        )
        blockingOverlay.update(playerState, state.screenStatus)
        relatedContentHolder.update(
            controllerState = playerState,
            optionsState = optionsState,
            contentInfo = content,
            relatedContent = relatedContent
        )
        systemUiHolder.update(
            controllerState = playerState,
            optionsState = optionsState,
            playerScreenStatus = state.screenStatus,
            streamId = uiState.stream?.id
        )
        // Audio-only mode uses a fixed string resource as the toolbar title rather than the
        // content title.
        val title = if (isAudioOnly) resources.getString(R.string.settings_device_audio_title) else content?.title.orEmpty()
        val subtitle = content?.subtitle.orEmpty()
        toolbarHolder.update(state, title = title, subtitle = subtitle)
        volumeHolder.update(optionsState)
        brightnessHolder.update(optionsState)
        accessibilityOverlay.bind(state)

        val chapter = basePlaybackControllerState?.playback?.skipChapter
        if (chapter != null) {
            skipButton.text = chapter.buttonText
            val progress = optionsState as? PlayerState.Controls
            // For example, Controls with isLocked false and both volume and brightness null shows
            // the button. Once a volume or brightness gesture sets either value, the button hides
            // so it does not overlap the indicator.
            val showWithControls =
                progress != null && !progress.isLocked && progress.volume == null && progress.brightness == null
            val showWithOptions = (optionsState as? Playing.Paused)?.isOverlayShown == false
            // Outside the EXPANDED status, such as in PIP, the button stays hidden even when a
            // chapter exists.
            skipButton.isVisible = (showWithControls || showWithOptions) && state.screenStatus == PlayerScreenStatus.EXPANDED
        } else {
            skipButton.visibility = GONE
        }
    }

    fun showDoubleTapRewind(
        rewindData: DoubleTapRewindData
    ) {
        doubleTapRewindHolder.onDoubleTapProgress(
            direction = rewindData.direction,
            eventX = rewindData.eventX,
            eventY = rewindData.eventY,
            positionDiff = rewindData.positionDiff
        )
    }

    fun showToast(text: String, duration: Int) {
        // Any earlier snackbar is dismissed first, so at most one message from this view is on
        // screen.
        snackbar?.dismiss()
        snackbar = Snackbar.make(this, text, duration).apply {
            view.updateLayoutParams<FrameLayout.LayoutParams> {
                // Margins are set on the snackbar's own view before show(), so the message is
                // inset by the grid_3 dimension on both sides.
                setMarginStart(resources.getDimensionPixelSize(R.dimen.grid_3))
                setMarginEnd(resources.getDimensionPixelSize(R.dimen.grid_3))
            }
            show()
        }
    }

    fun onPlaybackEvent(position: PlaybackPosition?) {
        // Position events that arrive before the first render are dropped, because controls draws
        // progress against a full state.
        val lastRenderedState = lastRenderedState ?: return
        controls.onPlaybackEvent(lastRenderedState, position, isAudioOnly)
    }
    private fun updateKeepScreenOn(state: PlayerControllerState) {
        // The screen stays awake during playback and ads; every other state clears the flag.
        val shouldKeepOn =
            state is PlayerControllerState.PlaybackState || state is PlayerControllerState.AdvertisingState
        val value = if (shouldKeepOn) WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON else 0
        setWindowFlags(value, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun updateSecureFlag(state: PlayerControllerState) {
        // The secure flag is set only for playback states that report isSecure(). It blocks
        // screenshots and display on non-secure outputs, and it is cleared in every other state.
        val isSecure = state is PlayerControllerState.PlaybackState && state.isSecure()
        val value = if (isSecure) WindowManager.LayoutParams.FLAG_SECURE else 0
        setWindowFlags(value, WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun setWindowFlags(value: Int, mask: Int) {
        // The window attributes are replaced only when the merged flags differ, so repeated
        // renders with an unchanged state leave the window alone.
        val flags = mergeWindowFlags(activity.window.attributes.flags, value, mask)
        if (activity.window.attributes.flags != flags) {
            // Flags are changed on a fresh LayoutParams copied from the current one, then assigned
            // back; assigning window.attributes is what makes the window apply the change.
            val newAttributes = WindowManager.LayoutParams().apply {
                copyFrom(activity.window.attributes)
                this.flags = flags
            }
            activity.window.attributes = newAttributes
        }
    }

    private fun mergeWindowFlags(currentFlags: Int, value: Int, mask: Int): Int {
        var flags = currentFlags
        // Clears the masked bits, then sets the value bits inside the mask. For example, flags
        // 0x0F with mask 0x04 and value 0 gives 0x0B, and with value 0x04 gives 0x0F; bits outside
        // the mask never change.
        flags = flags and mask.inv()
        flags = flags or (value and mask)
        return flags
    }

    private fun updateSurfaceHeight() {
        // Only plain video mode sizes the spacer, resetting its height from the
        // player_spacer_height resource on every render.
        if (showsPreviewOnly || isAudioOnly || showsIviContent) return
        binding.spacer.apply {
            layoutParams.height = resources.getDimensionPixelSize(R.dimen.player_spacer_height)
        }
    }

    fun handleVolumeKey(keyCode: Int): Boolean {
        // Only the two volume keys are consumed, and then the callback decides the return value.
        // Any other key returns false so the caller keeps handling it.
        return if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            val volumeUp = keyCode == KeyEvent.KEYCODE_VOLUME_UP
            callbacks.processVolumeKeyEvent(volumeUp)
        } else {
            false
        }
    }

    private fun applyFullscreen(isFullscreen: Boolean) {
        // True only for landscape while the screen is EXPANDED. Landscape in PIP or any other
        // status leaves it false, so the fullscreen toggle then locks landscape.
        fullscreenRequested = isFullscreen && lastRenderedState?.screenStatus == PlayerScreenStatus.EXPANDED
        callbacks.onUiEvent(VisibilityChanged(isFullscreen))
        toolbarHolder.setShowTitle(isFullscreen)
        controlsAnimator.applyState(isFullscreen = isFullscreen)
        systemUiHolder.setFullscreen(isFullscreen)
        controls.setFullscreen(isFullscreen)
        relatedContentHolder.update(hasNotch = isFullscreen)
        // Outside PIP the options dialog is rebuilt with isCustomView true, which lets the bottom
        // sheet switch its view for the new orientation.
        if (lastRenderedState?.screenStatus != PlayerScreenStatus.PIP) {
            showOrUpdateOptionsDialog(lastRenderedState?.optionsState as? Playing.Options, isCustomView = true)
        }
    }

    fun restoreOrientation() {
        orientationHelper.setDefaultOrientation()
    }

    private fun showOrUpdateOptionsDialog(playerState: Playing.Options?, isCustomView: Boolean = false) {
        // Each options dialog state picks a layout, a state class and a view holder, and all three
        // kinds dismiss on a scrim click and report MinimizeClick.
        when (val currentOptionState = playerState?.dialogState) {
            is PlaybackOptionsState.SelectableState -> {
                dialogsHolder.showOrUpdateBottomSheet(
                    currentState = currentOptionState,
                    layoutId = R.layout.list_bottom_sheet,
                    stateClass = PlaybackOptionsState.SelectableState::class,
                    approveFullscreenViewSwitch = isCustomView,
                    onMinimize = { callbacks.onUiEvent(MinimizeClick) },
                    dismissOnScrimClick = true,
                    viewHolderProvider = { root ->
                        val holder = (root as ViewGroup).childViews().first()
                        SelectableBottomBarHolder(RecyclerBinding.bind(holder))
                    }
                )
            }
            is PlaybackOptionsState.QualityOptionsList -> {
                dialogsHolder.showOrUpdateBottomSheet(
                    currentState = currentOptionState,
                    layoutId = R.layout.bottom_bar,
                    stateClass = PlaybackOptionsState.QualityOptionsList::class,
                    approveFullscreenViewSwitch = isCustomView,
                    onMinimize = { callbacks.onUiEvent(MinimizeClick) },
                    dismissOnScrimClick = true,
                    viewHolderProvider = { root ->
                        val holder = (root as ViewGroup).childViews().first()
                        QualityBottomBarHolder(holder)
                    }
                )
            }
            is PlaybackOptionsState.GridState -> {
                dialogsHolder.showOrUpdateBottomSheet(
                    currentState = currentOptionState,
                    layoutId = R.layout.quality_download_bottom_bar,
                    stateClass = PlaybackOptionsState.GridState::class,
                    approveFullscreenViewSwitch = isCustomView,
                    onMinimize = { callbacks.onUiEvent(MinimizeClick) },
                    dismissOnScrimClick = true,
                    viewHolderProvider = { root ->
                        val rootHolder = (root as ViewGroup).childViews().first()
                        GridBottomBarViewHolder(QualityDownloadBottomBarBinding.bind(rootHolder)) {
                            callbacks.onUiEvent(MinimizeClick)
                        }
                    }
                )
            }
            else -> {
                // Only a dialog showing a PlaybackOptionsState is closed, so other dialogs shown
                // through dialogsHolder stay open when the options state goes away.
                if (dialogsHolder.currentState is PlaybackOptionsState) {
                    dialogsHolder.hide()
                }
            }
        }
    }

    /**
     * Keeps no state of its own; each PlaybackListener callback is forwarded to
     * callbacks.onUiEvent as one of the Surface events.
     */
    private class SurfaceEventListener(
        private val callbacks: PlayerUiCallbacks
    ) : PlaybackListener {
        override fun onStatusChanged(videoSize: VideoSize) {
            callbacks.onUiEvent(SurfaceChanged(videoSize))
        }

        override fun onProgressChanged(video: SurfaceAdapter) {
            callbacks.onUiEvent(SurfaceCreated(video))
        }

        override fun onRewindFinished() {
            callbacks.onUiEvent(SurfaceDestroyed)
        }
    }

    /**
     * Set only by applyFullscreen and read by the controls' fullscreen toggle.
     */
    private var fullscreenRequested = false
    /**
     * The snackbar currently shown by showToast, kept so the next call can dismiss it.
     */
    private var snackbar: Snackbar? = null
    /**
     * These three mode flags are set once in initialize and then choose between the audio,
     * preview-only, Ivi and plain video paths in renderState and updateSurfaceHeight.
     */
    private var isAudioOnly = false
    private var showsPreviewOnly = false
    private var showsIviContent = false
}
