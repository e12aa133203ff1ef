/*
 * Runs a related-content panel in a bottom sheet over the player: a horizontal card list whose
 * items, scroll position, visibility and collapse follow the states passed to update(). Card
 * clicks, list scrolls, reaching the end of the list and sheet movement all go out through
 * onRelatedContentEvent as CardEvent values. A caller's scroll gesture reaches the coordinator
 * through onScroll, shifted by an offset fixed at the gesture's first event, and cancelTouch ends
 * that gesture and resets the offset.
 */
package com.talnemex.smartphone.features.player.holders

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.player.related.RelatedContentState
import com.talnemex.common.player.states.PlayerControllerState
import com.talnemex.kotlin.extensions.view.applyText
import com.talnemex.smartphone.screens.blocks.cards.HorizontalCardViewHolder
import com.talnemex.smartphone.screens.blocks.cards.HorizontalPlayableCardViewHolder
import com.talnemex.smartphone.screens.blocks.cards.VerticalCardViewHolder
import com.talnemex.smartphone.screens.createHorizontalCardsAdapter
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.smartphone.screens.setGridColumnWidth
import com.talnemex.utils.Log
import decorations.RecyclerSpacing
import playerbinding.RelatedContentBinding
import recyclers.addEndReachedListener
import resources.DimenRes
import resources.LayoutIds
import resources.LayoutSpec
import states.PlayerState

internal class RelatedContentHolder(
    binding: RelatedContentBinding,
    router: Router,
    private val onRelatedContentEvent: (PlayerUiEvent.CardEvent) -> Unit,
) {

    private val coordinator = binding.relatedContentCoordinator
    private val container = binding.relatedContentContainer
    private val layoutManager = LinearLayoutManager(container.context, LinearLayoutManager.HORIZONTAL, false)
    private val recyclerView = binding.relatedList
    private val titleView = binding.relatedTitle
    private val bottomSheet = BottomSheetBehavior.from(container)
    private val snapHelper = z6.b_2(Gravity.START)

    /**
     * Each card type gets its width from LayoutSpec before its holder is built, and every holder
     * sends clicks through onCardClicked rather than straight to the event callback.
     */
    private val adapter = createHorizontalCardsAdapter(router = router) {
        register<CardItem.Vertical>(
            LayoutIds.verticalCardItem,
            factory = { view ->
                view.setGridColumnWidth(LayoutSpec.singleCard)
                VerticalCardViewHolder(view) { item ->
                    onCardClicked(item)
                }
            },
        )
        register<CardItem.Horizontal.Common>(
            LayoutIds.horizontalCardItem,
            factory = { view ->
                view.setGridColumnWidth(LayoutSpec.largeHorizontalCard)
                HorizontalCardViewHolder(view) { item ->
                    onCardClicked(item)
                }
            },
        )
        register<CardItem.Horizontal.Playable>(
            LayoutIds.horizontalPlayableCardItem,
            factory = { view ->
                view.setGridColumnWidth(LayoutSpec.largeHorizontalCard)
                HorizontalPlayableCardViewHolder(view) { item ->
                    onCardClicked(item)
                }
            },
        )
    }

    /**
     * These hold the last values passed to update(); they serve as its default arguments and as
     * the baseline for its change checks.
     */
    private var controllerState = PlayerControllerState.initial()
    private var relatedContent: RelatedContentState = RelatedContentState.None
    private var relatedVisible: Boolean = false
    private var relatedState: PlayerState? = null
    /**
     * Vertical shift between the gesture's coordinates and the coordinator's, set on the first
     * forwarded scroll; zero means no gesture is being forwarded.
     */
    private var touchOffset = 0f
    private var currentContent: PlayableContent? = null

    init {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        RecyclerSpacing.HORIZONTAL.addSpacing(
            view = recyclerView,
            size = recyclerView.resources.getDimensionPixelSize(DimenRes.cardsSpacing)
        )
        // Every scroll, in either direction, sends a SizeChanged event built from two values read
        // off the layout manager.
        recyclerView.l(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                onRelatedContentEvent(
                    PlayerUiEvent.CardEvent.SizeChanged(
                        layoutManager.f2(),
                        layoutManager.k2()
                    )
                )
            }
        })
        recyclerView.addEndReachedListener { onRelatedContentEvent(PlayerUiEvent.CardEvent.CloseCardClick) }

        bottomSheet.c0(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Any offset above 0.1 counts as opening: a slide at 0.05 sends BackClick and one
                // at 0.3 sends RetryCardClick, so these events can fire many times during one
                // drag.
                if (slideOffset > 0.1) {
                    onRelatedContentEvent(PlayerUiEvent.CardEvent.RetryCardClick)
                } else {
                    onRelatedContentEvent(PlayerUiEvent.CardEvent.BackClick)
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> onRelatedContentEvent(
                        PlayerUiEvent.CardEvent.RetryCardClick
                    )

                    BottomSheetBehavior.STATE_COLLAPSED -> onRelatedContentEvent(
                        PlayerUiEvent.CardEvent.BackClick
                    )
                }
            }
        })
        snapHelper.b(recyclerView)
    }

    // Forwards the event to the coordinator, shifted by the offset captured at gesture start.
    private fun dispatchTouch(event: MotionEvent) {
        // MotionEvent.obtain makes a copy, so the caller's event keeps its coordinates. Only y is
        // shifted and x passes through; for example, an offset of -300 turns y 950 into 650. A
        // failing dispatch is logged rather than thrown, and the copy is recycled either way.
        val cancel = MotionEvent.obtain(event)
        cancel.setLocation(cancel.x, event.y + touchOffset)
        try {
            coordinator.dispatchTouchEvent(cancel)
        } catch (ex: Exception) {
            Log.logException(this, ex)
        }
        cancel.recycle()
    }

    private fun onCardClicked(item: CardItem) {
        // Program-event cards are forwarded only when their modification is CATCHUP, and other
        // program events are dropped. Cards of any other content type are always forwarded.
        when (item.cardInfo.contentType) {
            ContentType.PROGRAM_EVENTS -> {
                when (item.cardInfo.modification) {
                    CardInfo.Modification.CATCHUP -> {
                        onRelatedContentEvent(PlayerUiEvent.CardEvent.CardClick(item))
                    }

                    else -> {
                        // nothing
                    }
                }
            }

            else -> {
                onRelatedContentEvent(PlayerUiEvent.CardEvent.CardClick(item))
            }
        }
    }

    fun onScroll(e1: MotionEvent, e2: MotionEvent): Boolean {
        // The first scroll of a gesture computes the offset from e1 and replays e1, so the
        // coordinator sees the gesture's start before e2. The method returns true in every case.
        if (touchOffset == 0f) {
            touchOffset = container.y - e1.y
            dispatchTouch(e1)
        }
        dispatchTouch(e2)
        return true
    }

    fun cancelTouch() {
        // Does nothing when no gesture was forwarded. Otherwise it sends an ACTION_CANCEL at 0,0
        // so the coordinator ends the partial gesture, and clears the offset so the next onScroll
        // captures a new one.
        if (touchOffset != 0f) {
            val ts = System.currentTimeMillis()
            val e = MotionEvent.obtain(ts, ts, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
            coordinator.dispatchTouchEvent(e)
            e.recycle()
            touchOffset = 0f
        }
    }

    private fun isExpandable(playerState: PlayerState?): Boolean {
        // Returns false for null and for every state other than a finished playback whose
        // canExpand() returns true.
        return (playerState as? PlayerState.Playback.Ended.Finished)?.canExpand() == true
    }

    fun update(
        state: PlayerControllerState = controllerState,
        playerState: PlayerState? = relatedState,
        content: PlayableContent? = currentContent,
        relatedContent: RelatedContentState = this.relatedContent,
        relatedVisible: Boolean = this.relatedVisible
    ) {
        // The title and items are reloaded only when the related state differs from the stored one
        // or the content identity changed, so repeated calls with the same data leave the list
        // untouched.
        if (relatedContent is RelatedContentState.Content && (this.relatedContent != relatedContent || this.currentContent?.identity != content?.identity)) {
            titleView.applyText(relatedContent.title)
            adapter.setItems(relatedContent.items)
            if (this.currentContent?.identity != content?.identity) {
                val firstCard = relatedContent.items.firstOrNull()
                // currentContent is assigned only here. While the first card is missing or a
                // placeholder, the identities still differ, so the scroll to the playing item is
                // retried on the next update.
                if (firstCard != null && !firstCard.isPlaceholder()) {
                    this.currentContent = content
                    val position =
                        relatedContent.items.indexOfFirst { it.cardInfo.resourceId == content?.id }

                    // indexOfFirst gives -1 when no card's resourceId matches the content id, and
                    // then no scroll happens.
                    if (position >= 0) {
                        println("[rel] found and scrolling to position $position")
                        layoutManager.K2(position, 0)
                    }
                }
            }
        }
        // The panel shows only when no ad is playing, playback has finished, related content is
        // loaded and the caller asked for it; any one of these failing hides the coordinator.
        val isRelatedVisible =
            state !is PlayerControllerState.AdvertisingState && playerState is PlayerState.Playback.Ended.Finished && relatedContent is RelatedContentState.Content && relatedVisible
        // The sheet collapses when visibility is about to flip, while loading, or when the state
        // is not expandable. It is skipped while u0() equals STATE_DRAGGING or STATE_SETTLING, so
        // an ongoing drag or settle is not interrupted.
        if (((coordinator.isVisible) != isRelatedVisible || playerState is PlayerState.Loading || !isExpandable(
                playerState
            )) && bottomSheet.u0() != BottomSheetBehavior.STATE_DRAGGING && bottomSheet.u0() != BottomSheetBehavior.STATE_SETTLING
        ) {
            bottomSheet.W0(BottomSheetBehavior.STATE_COLLAPSED)
        }
        coordinator.isVisible = isRelatedVisible
        // These are stored only after the comparisons above, which need the previous values.
        this.relatedState = playerState
        this.controllerState = state
        this.relatedContent = relatedContent
        this.relatedVisible = relatedVisible
    }
}
