/*
 * Builds the shared state of a content details screen. Each time the player-activity flow emits,
 * the screen-state flow is rebuilt, picking a details observer from the scope by content type.
 * Subscription calls are delegated to the injected SubscribeHandler. Each emitted state starts
 * download observation for its item, and the flow feeds stateHandler. The favorites handler reads
 * the current item's slug from stateHandler, and watch-availability restarts go to whichever
 * observer the latest rebuild picked.
 */
package com.talnemex.common.features.contentDetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.api.auth.config.license.SentenceWithLinks
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.audioshow.ObserveAudioshowDetails
import com.talnemex.common.content.contentDetails.ContentState
import com.talnemex.common.content.downloads.DownloadContentHandler
import com.talnemex.common.content.favorites.FavoriteContentHandler
import com.talnemex.common.content.movies.ObserveMovieDetails
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.series.ObserveSeriesDetails
import com.talnemex.common.content.votes.VoteContentHandler
import com.talnemex.common.content.watchAvailability.IWatchAvailabilityHandler
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.player.PlayerController
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.common.utils.FlowUtils
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import toothpick.Scope

abstract class ContentDetailsViewModel<ScreenState : ContentState>(
    scope: Scope,
    contentIdentity: ContentIdentity,
    val autoplay: Boolean,
    relatedContentContext: RelatedContentContext = RelatedContentContext.Empty,
    private val subscribeHandler: SubscribeHandler = scope.getInstance(SubscribeHandler::class.java, null),
    val promoCodeItem: PromoCodeItem? = null,
    val sourceName: String? = null,
) : ViewModel(),
    ISubscribeHandler by subscribeHandler, IWatchAvailabilityHandler {
    val identity = contentIdentity
    /**
     * This is set only when the screen-state flow is built for a supported type, so until then
     * restartWatchAvailability does nothing.
     */
    private var restartCallback: (() -> Unit)? = null

    override val eventEulaAcceptanceRequired = FlowUtils.createEventFlow<SentenceWithLinks>()
    override val eventEulaAccepted = FlowUtils.createEventFlow<Unit>()

    val downloadContentHandler = DownloadContentHandler(
        viewModelScope,
        createStubExceptionHandler(this)
    )

    /**
     * The slug is read lazily from the page state each time the handler needs it, so it is null
     * until content has loaded.
     */
    val favoriteContentHandler = FavoriteContentHandler(
        viewModelScope,
        createStubExceptionHandler(this),
        identity
    ) { stateHandler.content?.item?.slug }

    val voteContentHandler = VoteContentHandler(
        scope,
        viewModelScope,
        createStubExceptionHandler(this),
        identity
    )

    private val screenStateFlow: Flow<ScreenState> = PlayerController.isPlayerActiveFlow()
        .transformLatest {
            // Movies pass only the id, while series and episodes pass the full identity, and
            // audioshows get no promo code. Any other type throws only once the flow is collected,
            // not at construction.
            val flow: Flow<ScreenState> = when (identity.type) {
                ContentType.MOVIES -> scope.getInstance(ObserveMovieDetails::class.java)
                    .also { restartCallback = it::restartWatchAvailability }
                    .invoke(identity.id, promoCodeItem)

                ContentType.SERIES, ContentType.EPISODES -> scope.getInstance(ObserveSeriesDetails::class.java)
                    .also { restartCallback = it::restartWatchAvailability }
                    .invoke(identity, promoCodeItem)

                ContentType.AUDIOSHOWS, ContentType.AUDIOSHOW_PARTS -> scope.getInstance(ObserveAudioshowDetails::class.java)
                    .also { restartCallback = it::restartWatchAvailability }
                    .invoke(identity)

                else -> throw IllegalStateException("Unsupported page.")
            }.map { it as ScreenState }
                .onEach { content ->
                    // Start observing downloads once content has been loaded (from its first value:
                    // the page's state is still Loading then, and a page whose details come in one
                    // go has no later value).
                    downloadContentHandler.observeDownloadsWhenItemReady(content.item)
                }

            // Observer lookup and the type check happen only here, when the flow is collected, not
            // when the view model is built.
            emitAll(flow)
        }

    /**
     * This is declared after screenStateFlow because Kotlin initializes properties in order, so
     * the flow already exists when this handler is created.
     */
    val stateHandler = PageStateHandler(
        screenStateFlow
    )

    val relatedContentContext: RelatedContentContext = relatedContentContext

    open val contentIdentity: ContentIdentity
        get() = identity

    /**
     * This delegates to the observer chosen by the most recent rebuild, so a restart affects only
     * the details flow currently being collected.
     */
    override fun restartWatchAvailability() {
        restartCallback?.invoke()
    }
}
