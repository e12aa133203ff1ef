/*
 * Turns the published player content into a stream that pairs each content status with its watch
 * availability. publishContent feeds a replaying shared flow, and invoke switches to its latest
 * value. It observes the status through ObservePlayerContent, stores it in readyContentState and
 * combines it with an availability flow that is re-observed only when the availability params
 * change. Page analytics fire once per distinct key as statuses arrive, and a null content yields
 * a single unavailable state.
 */
package com.talnemex.common.player.usecases

import analytics.AnalyticsTracker
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.PlayableContentInfo
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.accessability.toWatchAvailabilityParams
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.common.player.states.ContentWithAvailabilityState
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*
import toothpick.InjectConstructor

@InjectConstructor
class ObservePlayerContentWithAvailabilityState(
    private val observePlayerContent: ObservePlayerContent,
) {

    /**
     * Kept across content switches and every collection of invoke, so one key arriving twice in a
     * row is tracked once, even when it comes from a newly published content.
     */
    private var lastAnalyticsKey: String? = null

    /**
     * Replay 1 lets late collectors and getCurrentContent see the latest content. DROP_OLDEST with
     * one extra slot means tryEmit never fails, and rapid publishes keep only the newest pending
     * value.
     */
    private val contentFlow = MutableSharedFlow<PlayerInitialContent?>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Links the two combined branches: the status branch writes it and the availability branch
     * reads it, with null meaning no status for the current content yet.
     */
    private val readyContentState = MutableStateFlow<ContentStatus?>(null)

    // Runs the block only when the key differs from the last one seen
    private fun runIfKeyChanged(key: String?, block: (String?) -> Unit) {
        if (key != lastAnalyticsKey) {
            lastAnalyticsKey = key
            block(key)
        }
    }

    /**
     * A Downloaded item is ready at once. Otherwise the playable info is mapped to params and
     * observed through ManagerHolder with nulls dropped. A non-Available status, missing playable
     * info or null params falls back to Unavailable.
     */
    private fun observeWatchAvailabilityByPlayerContent(content: ContentStatus?): Flow<WatchAvailabilityState> {
        val readyContent = content as? ContentStatus.Available<*>
        return flowOf(content).flatMapLatest {
            if (readyContent is ContentStatus.Available.Downloaded) {
                flowOf(WatchAvailabilityState.ReadyToWatch())
            } else {
                (readyContent?.item?.playableInfo?.toWatchAvailabilityParams()
                    ?.let { ManagerHolder.observeWatchAvailabilityState(it).filterNotNull() })
                    ?: flowOf(WatchAvailabilityState.Unavailable())
            }
        }
    }

    /**
     * Only the listed Available kinds are tracked, keyed by slug except Event, which uses its id.
     * Any other status is ignored and leaves the last key unchanged.
     */
    private fun sendPageAnalyticsIfNeed(content: ContentStatus) {
        when (content) {
            is ContentStatus.Available.Channel -> runIfKeyChanged(content.item.info.slug) {
                AnalyticsTracker.trackChannel(content.item.info.slug)
            }

            is ContentStatus.Available.Movie -> runIfKeyChanged(content.item.info.slug) {
                AnalyticsTracker.trackMovie(content.item.info.slug)
            }

            is ContentStatus.Available.Series -> runIfKeyChanged(content.item.info.slug) {
                AnalyticsTracker.trackSeries(content.item.info.slug)
            }

            is ContentStatus.Available.Event -> runIfKeyChanged(content.item.info.id) {
                AnalyticsTracker.trackCatchup(content.item.info.id)
            }

            is ContentStatus.Available.Match -> runIfKeyChanged(content.item.info.slug ?: content.item.id) {
                // The dedup key falls back to the id when the slug is null, matching the tracked
                // value.
                AnalyticsTracker.trackMatch(content.item.info.slug ?: content.item.id)
            }

            is ContentStatus.Available.News -> runIfKeyChanged(content.item.info.slug) {
                AnalyticsTracker.trackNews(content.item.info.slug)
            }

            else -> Unit
        }
    }

    private fun extractPlayableInfo(content: ContentStatus?): PlayableContentInfo? {
        return (content as? ContentStatus.Available<*>)?.item?.playableInfo
    }

    operator fun invoke(): Flow<ContentWithAvailabilityState> = contentFlow.flatMapLatest { content: PlayerInitialContent? ->
        if (content != null) {
            // Resetting here keeps the previous content's status from driving availability for the
            // new content.
            readyContentState.value = null

            val contentAndAvailability = combine(
                observePlayerContent
                    .invoke(content)
                    .onEach { newContent: ContentStatus ->
                        sendPageAnalyticsIfNeed(newContent)
                        readyContentState.value = newContent
                    },

                // Availability is re-observed only when the watch availability params change
                readyContentState
                    .distinctUntilChangedBy { status: ContentStatus? ->
                        status?.let { extractPlayableInfo(it)?.toWatchAvailabilityParams() }
                    }
                    .flatMapLatest { status: ContentStatus? -> observeWatchAvailabilityByPlayerContent(status) }

            ) { contentStatus: ContentStatus, watchAvailability: WatchAvailabilityState ->
                ContentWithAvailabilityState(
                    watchAvailability,
                    contentStatus,
                    extractPlayableInfo(contentStatus)
                )
            }.distinctUntilChanged()
            // distinctUntilChanged drops a combined state equal to the previous one, such as a
            // repeated status arriving with unchanged availability.
            contentAndAvailability
        } else
            flowOf(ContentWithAvailabilityState.createUnavailable())
    }

    /**
     * Flow of the initial content of the player.
     */
    fun getInitialContentFlow(): SharedFlow<PlayerInitialContent?> {
        return contentFlow.asSharedFlow()
    }

    /**
     * Provide an actual content.
     */
    fun getCurrentContent(): PlayerInitialContent? {
        // Null until publishContent has emitted at least once, because the replay cache is empty
        // before the first emission.
        return contentFlow.replayCache.lastOrNull()
    }

    /**
     * Update content. New state will be eventually propagated to the [invoke] flow
     */
    fun publishContent(content: PlayerInitialContent?) {
        // With DROP_OLDEST this emission never suspends. Publishing null makes invoke switch to
        // the single unavailable state.
        contentFlow.tryEmit(content)
    }

    /**
     * Only forwards the position to ObservePlayerContent and touches no state held here.
     */
    fun onPlayerEvent(event: PlaybackPosition?) {
        observePlayerContent.handlePlayerEvent(event)
    }
}
