/*
 * Builds a video-on-demand details screen: a poster that a MotionLayout transition turns into a
 * muted trailer preview, a title or logo, an info line, a description, ratings, actors, extra
 * videos, recommendations and the watch and purchase controls. initializeView wires the views and
 * puts the subclass's own binding into the layout. onViewLifecycleCreated starts the flows and the
 * compose rows. Subclasses then call renderVodState with each VodContentState to refresh every
 * part of the screen. The shared state is posterHidden, which ties the trailer player callbacks to
 * the delayed poster transition, and dialogState, which several sources write and the products
 * view reads. renderVodState must not run before initializeView, because it reads the lateinit
 * holders and the transition listener.
 */
package com.talnemex.smartphone.screens.contentDetails

import analytics.toResourceType
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.Insets
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.actors.CastMembers
import com.talnemex.common.content.base.BaseVodInfo
import com.talnemex.common.content.base.WithAgeRestriction
import com.talnemex.common.content.base.WithEulaAcceptance
import com.talnemex.common.content.images.Image
import com.talnemex.common.content.isInappropriateWithAgeCheck
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.stream.trailer.TrailerItem
import com.talnemex.common.content.vod.VodContentState
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.features.contentDetails.VodContentDetailsViewModel
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.common.player.widgets.PlayerView
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.view.setPaddings
import com.talnemex.mvvm.base.MvvmBaseFragment
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.base.LocalRouter
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.channelDetails.IEulaAcceptanceFragment
import com.talnemex.smartphone.screens.contentDetails.holders.VodContentDescriptionHolder
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.screens.player.compose.LocalActivity
import com.talnemex.smartphone.util.watchAgeRestriction
import com.talnemex.smartphone.util.composables.WatchAvailabilityButtonHandler
import com.talnemex.common.features.contentDetails.getRentExpiration
import databinding.PlayerScreenBinding
import com.talnemex.tv.guide.smartphone.SpacingItemDecoration
import com.talnemex.common.utils.BlockFlow
import com.talnemex.smartphone.screens.CardsBlockFactory
import res.LayoutIds
import androidx.recyclerview.widget.LinearLayoutManager
import auth.runIfAuthorizedOrSignIn
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import app.rating.RatingsBinder as RatingsHolder
import app.recyclerview.disableItemAnimations
import kotlin.math.roundToInt
import kotlin.reflect.KClass

/**
 * Base content details fragment with a trailer preview player.
 */
abstract class VodContentDetailsFragment<
    T : ViewBinding,
    V : VodContentDetailsViewModel<*>
    >(
    createExtraContentViewBinding: (LayoutInflater, ViewGroup?, Boolean) -> T,
    dataClass: KClass<V>,
    createViewModel: MvvmBaseFragment<PlayerScreenBinding, V>.(Bundle) -> V
) : MvvmDiFragment<PlayerScreenBinding, V>(
    PlayerScreenBinding::inflate,
    dataClass,
    createViewModel,
    true,
    true
),
    ISubscribeFragment,
    IEulaAcceptanceFragment {

    /**
     * Held only until initializeView, which calls it once to inflate the subclass's binding
     * without attaching it.
     */
    private val extraContentViewBindingFactory = createExtraContentViewBinding
    /** The subclass's own views (seasons of a series), inflated in initializeView. */
    protected lateinit var extraBinding: T

    /**
     * Read only when descriptionHolder is created in initializeView, so an override must give its
     * value by then.
     */
    open val descriptionExpanded: Boolean = false
    /**
     * Set only by changePosterVisibility to the opposite of its argument. The delayed coroutine
     * there reads it to cancel a pending move to the end state, and renderVodState reads it to
     * skip poster updates.
     */
    private var posterHidden = false
    internal val isPosterHidden get() = posterHidden
    /**
     * Compose state for the dialog on screen, where null means none. It is written by the
     * subscribe flows, the age-restriction watcher, the rent-expiry prompt and updateDialogState,
     * and read inside the composeThird composition, so ProductsView recomposes on each change.
     */
    private val dialogState = mutableStateOf<UiState?>(null)
    private val authEnabled = UserInfo.isAuthEnabled()

    /**
     * Created once in initializeView and attached again on every render, so the motion layout
     * always has this same instance.
     */
    private lateinit var transitionListener: MotionGradientListener

    /**
     * Has one view type. renderVodState submits the whole recommendation block as a single
     * CardsBlockItem, and that item's holder lays out the cards.
     */
    private val recommendationsAdapter = DiffAdapter.create {
        register<CardsBlockItem>(LayoutIds.holder_cards_block, true) {
            CardsBlockFactory(router)(Unit, it)
        }
    }

    /**
     * A tap on an extra video stops the inline preview and opens the player overlay on that
     * trailer with autoplay on.
     */
    private val extraVideosAdapter = DiffAdapter.create {
        register<TrailerItem>(R.layout.item_extra_video, false) {
            TrailerItemViewHolder(it) { trailer ->
                playTrailer(
                    PlayerOverlayArguments(
                        initialContent = PlayerInitialContent.Trailer(trailer.parentIdentity, trailer.id),
                        autoplay = true
                    )
                )
            }
        }
    }

    /**
     * Lazy because requireActivity throws before the fragment is attached. It is first built when
     * the composeThird composition reads it.
     */
    private val parentDialogsHolder by lazy { ScreenDialogsHolder(requireActivity(), this) }

    /**
     * Casts on every access, so the view model type V must implement ISubscribeHandler or this
     * throws ClassCastException.
     */
    override val subscribeHandler: ISubscribeHandler
        get() = viewModel as ISubscribeHandler

    /**
     * Same cast rule as subscribeHandler: V must also implement WithEulaAcceptance.
     */
    override val eulaAcceptance: WithEulaAcceptance
        get() = viewModel as WithEulaAcceptance

    /**
     * Created in initializeView, so calling renderVodState earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var descriptionHolder: VodContentDescriptionHolder

    protected lateinit var ratingsHolder: RatingsHolder

    /**
     * Sets up every view the render methods write to. renderVodState relies on the holders,
     * listeners and adapters created here.
     */
    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        with(binding) {
            // The listener is built from the inflated binding, so it must be created inside
            // initializeView and not at construction time.
            transitionListener = createTransitionListener()
            motionLayout.setTransitionListener(transitionListener)
            // Sets the poster transition and, after the 2000 ms delay in changePosterVisibility,
            // moves it to the end unless the trailer started buffering in the meantime.
            changePosterVisibility(true)

            // The preview starts muted. Only applyTrailerVolumeFor raises the volume afterwards.
            vodTrailerView.setVolume(0f)
            // onTrailerClick opens the content's main trailer in the full player overlay.
            closeButton.setOnClickListener(::onTrailerClick)

            extraVideosRecyclerView.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                disableItemAnimations()
                addItemDecoration(SpacingItemDecoration(0, 8))
                adapter = extraVideosAdapter
            }

            recommendationsRecyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                disableItemAnimations()
                adapter = recommendationsAdapter
            }

            // The composables inside read LocalContext, LocalActivity and LocalRouter, so these
            // are provided here. collectAsState starts from null, so the first frame draws the
            // actors block with no cast.
            composeFirst.setContent {
                CompositionLocalProvider(
                    LocalContext provides requireContext(),
                    LocalActivity provides requireActivity() as MainActivity,
                    LocalRouter provides router
                ) {
                    val state = viewModel.stateHandler.contentFlow.collectAsState(null).value
                    ActorsBlock(state?.vodInfo?.castMembers)
                }
            }
        }

        // The holders are built after the binding exists and before any render, which binds them.
        ratingsHolder = RatingsHolder(binding.ratingsRow)

        descriptionHolder = VodContentDescriptionHolder(binding.desc, descriptionExpanded)
        // The extra content stands right after the second compose row.
        (binding.composeSecond.parent as ViewGroup).let { column ->
            extraBinding = extraContentViewBindingFactory(layoutInflater, column, false)
            // Adds the subclass view at the index right after composeSecond within the same
            // parent, so it appears between the related-content row and what follows.
            column.addView(extraBinding.root, column.indexOfChild(binding.composeSecond) + 1)
        }
    }

    /**
     * The watcher is registered only on the first start, so returning to the screen does not add a
     * second collector.
     */
    override fun onResumeState(isFirstStart: Boolean) {
        super.onResumeState(isFirstStart)
        if (isFirstStart) {
            // Watches the availability part of the content flow. Each report from it is published
            // as the dialog, and both posters are unblurred.
            watchAgeRestriction(
                this,
                viewModel.stateHandler.contentFlow.map { it.availability },
                viewModel as WithAgeRestriction
            ) {
                dialogState.value = it
                binding.backgroundPoster.setBlurred(false)
                binding.playerPoster.setBlurred(false)
            }
        }
    }

    /**
     * Called by subclasses with each new state. It rebuilds every shared part of the screen, so it
     * must tolerate being called many times with the same state.
     */
    protected fun renderVodState(state: VodContentState) {
        // Applies the toolbar alpha for the current scroll position right away, before any scroll
        // event arrives.
        applyScrollAlpha(binding.scrollView.scrollY)
        renderAvailabilityState(
            state.identity,
            state.availability,
            state.watchedBefore
        )

        // For example, genres [Drama], no countries and year 2010 give "Drama | 2010".
        binding.subtitleText.text = buildInfoLine(state)

        // The HTML is turned into spans and then into plain text, so the holder gets text without
        // markup but with entities resolved.
        descriptionHolder.bind(
            buildDescriptionText(state).toString(),
            state.vodInfo
        )

        with(state.vodInfo) {
            // Blurs only when the playable info is marked as inappropriate with an age check and
            // the age has not been confirmed. A null playableInfo never blurs.
            val isInappropriate = state.playableInfo?.isInappropriateWithAgeCheck == true &&
                !state.availability.ageRestrictionConfirmed
            binding.backgroundPoster.setBlurred(isInappropriate)
            binding.playerPoster.setBlurred(isInappropriate)

            // Either background format counts. The logo replaces the title only when there is also
            // a background, so a logo with no background still shows the text title.
            val hasBackground = contentBackground2By3 != null || contentBackground16By9 != null
            val showLogo = contentLogo != null && hasBackground
            binding.contentLogo.isVisible = showLogo
            binding.title.isGone = showLogo

            if (showLogo) {
                binding.contentLogo.loadSource(contentLogo)
            } else {
                binding.title.text = name
            }
            // While the poster is hidden behind a buffering trailer, the poster images and aspect
            // ratios are left as they are.
            if (!posterHidden) {
                updatePosters(hasBackground, this)
            }

            // Setting the listener replaces the one from the previous render, so listeners do not
            // pile up.
            binding.scrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                    applyScrollAlpha(scrollY)
                }
            )

            // The same listener created with the view is attached again on each render, so re-rendering
            // does not stack up listeners.
            binding.motionLayout.setTransitionListener(transitionListener)

            // The preview trailer plays only after the age is confirmed. Each render that has a
            // trailer stream sets the listener again and restarts playback at
            // TRAILER_START_OFFSET_MS.
            if (state.availability.ageRestrictionConfirmed) {
                state.trailerStream?.let { trailer ->
                    binding.vodTrailerView.setListener(object : PlayerView.PlayerListener {
                        // Buffering hides the poster: posterHidden becomes true and the transition
                        // goes back to its start.
                        override fun onStartBuffering() {
                            changePosterVisibility(false)
                        }

                        // Playing schedules the delayed move to the end of the transition through
                        // changePosterVisibility(true).
                        override fun onStartPlaying() {
                            changePosterVisibility(true)
                        }
                    })
                    binding.vodTrailerView.play(trailer, VodContentState.TRAILER_START_OFFSET_MS, true)
                }
            }

            // Content with videos shows the section and submits the list. Content with none hides
            // the whole section. Loading shows the section with only its spinner. Any other state
            // leaves the views as they were.
            state.vodExtraInfo.extraVideos.apply {
                when (this) {
                    is BlockFlow.Content -> {
                        binding.extraVideosLoading.isVisible = false
                        val isVisible = value.isNotEmpty()
                        binding.extraVideosLayout.isVisible = isVisible
                        binding.extraVideosRecyclerView.isVisible = isVisible
                        binding.extraVideosTitle.isVisible = isVisible

                        if (isVisible) {
                            extraVideosAdapter.submitItems(value)
                        }
                    }
                    is BlockFlow.Loading -> {
                        binding.extraVideosLoading.isVisible = true
                        binding.extraVideosLayout.isVisible = true
                        binding.extraVideosRecyclerView.isVisible = false
                        binding.extraVideosTitle.isVisible = false
                    }
                    else -> {}
                }
            }

            // Follows the same rules as the extra videos. The block is submitted as a one-element
            // list only when it has items.
            state.recommendationBlock.apply {
                when (this) {
                    is BlockFlow.Content -> {
                        binding.recommendationLoading.isVisible = false

                        val isVisible = value.items.isNotEmpty()
                        binding.recommendationsLayout.isVisible = isVisible
                        binding.recommendationsRecyclerView.isVisible = isVisible

                        if (isVisible) {
                            recommendationsAdapter.submitItems(listOf(value))
                        }
                    }
                    is BlockFlow.Loading -> {
                        binding.recommendationLoading.isVisible = true
                        binding.recommendationsLayout.isVisible = true
                        binding.recommendationsRecyclerView.isVisible = false
                    }
                    else -> {}
                }
            }

            ratingsHolder.bindVodRating(state.vodInfo)
        }
    }

    /**
     * Starts the work tied to the view lifecycle. It runs after initializeView, so binding and the
     * holders are ready.
     */
    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()

        // Dialogs from the subscribe flow go into dialogState, so ProductsView shows them.
        collectSubscribeFlows({ dialogState.value = it })
        collectEulaFlows()

        // first() suspends until the state has content, so the page event is sent once per view
        // lifecycle. If the view is destroyed first, viewScope cancels it and nothing is sent.
        viewScope.launch {
            val content = viewModel.stateHandler.stateFlow
                .mapNotNull { it.content }
                .first()
            AnalyticsSender.sendEvent(
                AnalyticEvents.page(content.identity.type.toResourceType(), content.vodInfo.slug)
            )
        }

        // When mainActivity or its router is null, nothing is collected. Otherwise every router
        // event pauses the preview while the screen is resumed.
        mainActivity?.router?.events?.collectWhenResumed {
            binding.vodTrailerView.pause()
        }

        binding.composeSecond.setContent {
            MdcTheme {
                // Playing from the related-content row opens the overlay on this content with the
                // related context, the same as the watch button.
                RelatedContextLoader(
                    context = viewModel.relatedContentContext,
                    onPlay = { playTrailer(createPlayerArgs()) }
                )
            }
        }

        binding.composeThird.setContent {
            MdcTheme {
                // dialogState.value is read inside the composition, so a new dialog recomposes
                // ProductsView.
                ProductsView(
                    viewModel = viewModel,
                    dialogState = dialogState.value,
                    dialogsHolder = parentDialogsHolder,
                    router = router,
                    onSignIn = onSignIn()
                )
            }
        }
    }

    /**
     * Called on every render. setContent replaces each panel's composition with one built from the
     * latest availability.
     */
    private fun renderAvailabilityState(
        identity: ContentIdentity,
        availability: WatchAvailabilityState,
        watchedBefore: Boolean
    ) {
        with(binding) {
            statusPanel.setContent {
                PlayScreenPanel(availability = availability)
            }
            loadingLayout.setContent {
                CompositionLocalProvider(
                    LocalContext provides requireContext(),
                    LocalActivity provides requireActivity() as MainActivity,
                    LocalRouter provides router
                ) {
                    LoadingContent(
                        watchedBefore = watchedBefore,
                        availability = availability,
                        identity = identity,
                        onSignIn = onSignIn(),
                        onWatch = { playTrailer(createPlayerArgs()) }
                    )
                }
            }
        }
    }

    @Composable
    private fun ActorsBlock(castMembers: CastMembers?) {
        // Keyed on castMembers, so the immutable list is rebuilt only when the cast changes. A
        // null cast or null actors gives null.
        val actors = remember(castMembers) { castMembers?.actors?.toImmutableList() }
        Column {
            Spacer(Modifier.height(dimensionResource(R.dimen.actors_block_top_padding)))
            // Gives ActorsList the width that is available, so it can size its items to fit.
            BoxWithConstraints {
                ActorsList(actors = actors, maxWidth = maxWidth, router = router)
            }
        }
    }

    /**
     * The watch button of the screen: the state the access rights give; playing content whose
     * rent expires first asks with the expiry dialog.
     */
    @Composable
    private fun LoadingContent(
        watchedBefore: Boolean,
        availability: WatchAvailabilityState,
        identity: ContentIdentity,
        onSignIn: () -> Unit,
        onWatch: () -> Unit
    ) {
        // Taken from the composition so the rent dialog text can be built inside the onPlay
        // callback.
        val resources = LocalContext.current.resources
        // If getRentExpiration returns a value, play first shows the expiry dialog. Dismissing it
        // only clears the dialog, and accepting clears it and then calls onWatch. Without an
        // expiry, onWatch runs at once.
        WatchAvailabilityButtonHandler(
            vm = viewModel,
            availability = availability,
            contentIdentity = identity,
            startPlayingContentImmediatelyIfReady = viewModel.autoplay,
            overlayArguments = null,
            onPlay = {
                getRentExpiration(availability)?.let {
                    dialogState.value = getDialogUiState(
                        resources, identity.type, it,
                        onDismiss = { dialogState.value = null },
                        onPlay = { dialogState.value = null; onWatch() }
                    )
                } ?: onWatch()
            },
            promoCode = viewModel.promoCodeItem,
            planId = viewModel.sourceName,
            watchedBefore = watchedBefore,
            content = {}
        )
    }

    /**
     * Lets subclasses show or clear a dialog through the same state that ProductsView reads.
     */
    protected fun updateDialogState(state: UiState?) {
        dialogState.value = state
    }

    // Functions

    private fun applyScrollAlpha(scrollY: Int) {
        // Does nothing when the fragment has no context. The scroll is converted to dp and used as
        // the alpha, clamped to 110..255. For example, at density 2, a scrollY of 100 gives 50 and
        // so 110, and a scrollY of 600 gives 300 and so 255.
        val density = context?.resources?.displayMetrics?.density ?: return
        (scrollY / density).roundToInt().apply {
            // Toolbar background fades in with scroll, never fully transparent
            binding.progressIndicator.background.alpha = coerceIn(110, 255)
        }
    }

    /**
     * Takes at most one genre, one country and the year, skips the missing ones, and gives an
     * empty string when none are present.
     */
    private fun buildInfoLine(state: VodContentState): String =
        state.vodInfo.run {
            listOfNotNull(
                genres.firstOrNull(),
                countries.firstOrNull(),
                productionYear?.toString()
            )
                .joinToString(" | ")
        }

    /**
     * A blank description gives an empty SpannableString, so the caller never gets null.
     */
    private fun buildDescriptionText(state: VodContentState) =
        state.vodInfo.descriptionHtml
            .takeIf { it.isNotBlank() }
            ?.let { SpannableString(Html.fromHtml(it)) }
            ?: SpannableString("")

    override val toolbar: Toolbar get() = binding.toolbar

    override val shouldApplyInsets = false

    // Posters and Trailer

    private fun createTransitionListener() = MotionGradientListener(binding, this)

    /**
     * Picks which poster to fill and its ratio. A 2:3 background fills the background poster.
     * Otherwise a 16:9 background fills the player poster. With no background, the cards image
     * fills the player poster.
     */
    private fun updatePosters(hasBackground: Boolean, info: BaseVodInfo) {
        if (hasBackground) {
            if (info.contentBackground2By3 != null) {
                binding.run {
                    // The spacer follows the poster's ratio with a zero top margin, and the scale
                    // is reset to 1 before loading.
                    val aspectRatio = Image.AspectRatio.R2X3
                    val key = aspectRatio.key
                    setAspectRatio(backgroundPoster, key)
                    setAspectRatio(posterSpacer, key)
                    (posterSpacer.layoutParams as ConstraintLayout.LayoutParams).run {
                        topMargin = 0
                    }
                    updateAspectRatio(motionLayout, backgroundRatio = aspectRatio.key)
                    backgroundPoster.scaleX = 1f
                    backgroundPoster.scaleY = 1f
                    backgroundPoster.loadSource(info.contentBackground2By3)
                }
            } else {
                val key = Image.AspectRatio.R16X9.key
                setAspectRatio(binding.playerPoster, key)
                setAspectRatio(binding.posterSpacer, key)
                updateAspectRatio(binding.motionLayout, key)
                binding.playerPoster.loadSource(info.contentBackground16By9)
            }
        } else {
            // The ratio is chosen only before the first image loads, so later renders don't change
            // the size. The order is 16:9 if it is declared, then 4:3, and 2:3 otherwise. If
            // contentCards is null, the ratio stays as it is.
            if (!binding.playerPoster.isLoaded()) {
                info.contentCards?.declaredAspectRatios()?.let {
                    val key = when {
                        Image.AspectRatio.R16X9 in it -> Image.AspectRatio.R16X9.key
                        Image.AspectRatio.R4X3 in it -> Image.AspectRatio.R4X3.key
                        else -> Image.AspectRatio.R2X3.key
                    }
                    setAspectRatio(binding.playerPoster, key)
                    setAspectRatio(binding.posterSpacer, key)
                    updateAspectRatio(binding.motionLayout, key)
                }
            }
            binding.playerPoster.loadSource(info.contentCards)
        }
    }

    /**
     * Does nothing for views whose layout params are not ConstraintLayout params.
     */
    private fun setAspectRatio(view: View, ratio: String) {
        (view.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio = ratio
    }

    /**
     * Writes the ratio into every constraint set of the motion layout, so every state of the
     * transition keeps the same size. A player ratio targets player_poster, and otherwise the
     * background ratio targets background_poster. The "H," prefix makes the height follow the
     * width.
     */
    private fun updateAspectRatio(
        layout: MotionLayout,
        playerRatio: String? = null,
        backgroundRatio: String? = null
    ) {
        layout.constraintSetIds.forEach {
            with(layout.getConstraintSet(it)) {
                setDimensionRatio(
                    if (playerRatio != null) R.id.player_poster else R.id.background_poster,
                    "H," + (playerRatio ?: backgroundRatio)
                )
                // Each set is applied to the layout as it is updated, so the last set in
                // constraintSetIds is the one applied last.
                applyTo(layout)
            }
        }
    }

    /**
     * Does nothing when there is no content yet or it has no trailer.
     */
    private fun onTrailerClick(view: View) {
        viewModel.stateHandler.content?.vodInfo?.trailer?.let {
            playTrailer(
                PlayerOverlayArguments(
                    initialContent = PlayerInitialContent.Trailer(it.parentIdentity, it.id),
                    autoplay = true
                )
            )
        }
    }

    /**
     * Both branches select posterTransition. Hiding goes to the start at once. Showing waits 2000
     * ms and then goes to the end only if no buffering event has hidden the poster during the
     * wait.
     */
    private fun changePosterVisibility(visible: Boolean) {
        posterHidden = !visible
        with(binding) {
            if (!visible) {
                motionLayout.setTransition(R.id.posterTransition)
                motionLayout.transitionToStart()
            } else {
                motionLayout.setTransition(R.id.posterTransition)
                lifecycleScope.launch {
                    delay(2000)
                    if (!posterHidden) {
                        motionLayout.transitionToEnd()
                    }
                }
            }
        }
    }

    /**
     * For example, progress 0.85 gives (0.85 - 0.7) / 0.3 = 0.5. Progress 1 gives full volume, and
     * 0.7 or below gives silence.
     */
    internal fun applyTrailerVolumeFor(progress: Float) {
        // Trailer stays muted until the transition passes 70%, then fades in
        val volume = if (progress > 0.7f) (progress - 0.7f) / (1 - 0.7f) else 0f
        binding.vodTrailerView.setVolume(volume)
    }

    /**
     * Opens this content itself, not a trailer, with the related-content context and true as the
     * positional third argument.
     */
    private fun createPlayerArgs() = PlayerOverlayArguments(
        PlayerInitialContent.ByContentIdentity(viewModel.contentIdentity),
        viewModel.relatedContentContext,
        true
    )

    /**
     * Returns a new lambda on each call. It navigates to the auth destination when it is invoked.
     */
    private fun onSignIn(): () -> Unit = {
        findNavController().navigate(R.id.auth)
    }

    /**
     * Stops the inline preview first so it does not keep playing under the overlay.
     */
    private fun playTrailer(args: PlayerOverlayArguments) {
        binding.vodTrailerView.stop()
        router.setPlayerOverlay(args)
    }

    override fun onPause() {
        super.onPause()
        // Pauses the preview while the screen is not resumed. renderVodState restarts it on its
        // next trailer render.
        binding.vodTrailerView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Moves straight to the end of the transition, without the delay and the posterHidden
        // check in changePosterVisibility.
        binding.motionLayout.transitionToEnd()
    }

    override fun applySystemInsets(systemInsets: Insets) {
        // The toolbar gets the status-bar inset as top padding before the base handling runs.
        binding.toolbar.setPaddings(top = systemInsets.top)
        super.applySystemInsets(systemInsets)
    }
}
