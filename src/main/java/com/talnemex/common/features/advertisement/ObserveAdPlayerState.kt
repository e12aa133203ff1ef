/*
 * Turns the selected content, ad enablement, global config, playback position and ad player
 * callbacks into one stream of AdPlaybackState that tells the UI whether to show the ad web player
 * or let content play. Callers feed inputs through setContent or reset, setPlaybackState and
 * setMidRollIndex, and collect interact() for the result. When the content has ad params, a
 * pre-roll run with index -1 starts first, and mid-roll runs follow as playback crosses mid-roll
 * positions. Each run lasts until a non-Active state appears, and its index is then recorded. The
 * Active state carries callbacks that move the shared status flow through LOADING, PLAYING and
 * COMPLETED.
 */
package com.talnemex.common.features.advertisement

import ads.AdsSettings
import ads.VastUrlBuilder
import app.ads.vast.AdConfig
import app.ads.vast.UriTemplateAdUrlBuilder
import android.text.TextUtils
import com.talnemex.common.configs.ConfigItem
import com.talnemex.common.configs.getGlobalConfig
import com.talnemex.utils.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*
import java.util.concurrent.TimeUnit

object ObserveAdPlayerState {

    /**
     * Only setContent with a different id or reset changes this, so repeated setContent calls for
     * the same id have no effect.
     */
    var currentContentId: String? = null
        private set

    private val contentInfoState = MutableStateFlow<ContentInfo?>(null)
    private val adAvailableState = MutableStateFlow(true)
    private val adPlayerStatusState = MutableStateFlow(AdPlayerStatus.PREPARING)
    private val midRollIndexState = MutableStateFlow<Int?>(0)
    private val playbackState = MutableStateFlow(false)
    /**
     * Indexes of ad runs that have ended, with -1 standing for the pre-roll; a reached index
     * already here yields Idle instead of a new run, and only reset empties it.
     */
    private val displayedMidRollIndexes = mutableSetOf<Int>()

    /**
     * Caches the last value from ObserveAdEnabled so that every new collector of interact gets a
     * state at once, before the source emits.
     */
    private var adAvailabilityState = AdAvailabilityState(
        adsEnabled = true,
        disableAdsButtonEnabled = false,
    )

    private enum class AdPlayerStatus {
        PREPARING,
        LOADING,
        PLAYING,
        COMPLETED
    }

    /**
     * Leaves midRollIndexState and playbackState as they are; only content, status and shown
     * indexes start over.
     */
    fun reset() {
        currentContentId = null
        displayedMidRollIndexes.clear()
        adPlayerStatusState.value = AdPlayerStatus.PREPARING
        contentInfoState.value = null
    }

    fun setContent(contentId: String, adsParams: AdsParamsItem?) {
        // The same id again returns early, so the current ad run is not restarted and its status
        // is not set back to PREPARING.
        if (currentContentId != contentId) {
            currentContentId = contentId
            adPlayerStatusState.value = AdPlayerStatus.PREPARING
            contentInfoState.value = ContentInfo(
                contentId = contentId,
                adsParams = adsParams,
            )
        }
    }

    /**
     * flatMapLatest cancels the running ad pipeline whenever the availability settings change, and
     * the first distinctUntilChanged drops the cached value if the source repeats it.
     */
    fun interact(): Flow<AdPlaybackState> = ObserveAdEnabled
        .interact()
        .onEach { adAvailabilityState = it }
        .onStart { emit(adAvailabilityState) }
        .distinctUntilChanged()
        .onEach { Log.debugFor(this, "[ad] interact enabled=$it") }
        .flatMapLatest { adAvailabilityState ->
            observeAdAvailability(adAvailabilityState)
        }
        .distinctUntilChanged()
        .onCompletion { Log.debug(this) { "[ad] on ad completed" } }
        .onEach { Log.debug(this) { "[ad] on next ad state $it" } }

    private fun observeAdAvailability(adAvailabilityState: AdAvailabilityState): Flow<AdPlaybackState> {
        // With ads off, content may play as soon as any content is set, and the state stays not
        // allowed while contentInfoState is null.
        return if (!adAvailabilityState.adsEnabled) {
            contentInfoState.map { AdPlaybackState.Idle(contentPlaybackAllowed = it != null) }
        } else {
            getGlobalConfig().noVpaidDevicesListFlow
                .map {
                    // A missing device list becomes empty lists, so isVpaidDisabled always gets a
                    // non-null list.
                    it ?: NoVpaidDevicesList(
                        models = listOf(),
                        manufacturers = listOf(),
                        types = listOf(),
                    )
                }
                .flatMapLatest { noVpaidDevicesList ->
                    contentInfoState
                        .flatMapLatest { contentPlayerState ->
                            Log.debugFor(this, "[ad] url=${contentPlayerState?.adsParams?.adUrlTemplate}")
                            // Content without ad params plays directly, with no pre-roll or
                            // mid-roll.
                            if (contentPlayerState?.adsParams == null) {
                                flowOf(AdPlaybackState.Idle(contentPlaybackAllowed = contentPlayerState != null))
                            } else {
                                observeContentPlayerState(
                                    content = contentPlayerState,
                                    config = getGlobalConfig().baseConfig,
                                    noVpaidDevicesList = noVpaidDevicesList,
                                    disableAdsButtonEnabled = adAvailabilityState.disableAdsButtonEnabled,
                                )
                            }
                        }
                }
        }
    }

    private fun observeContentPlayerState(
        content: ContentInfo,
        config: ConfigItem,
        noVpaidDevicesList: NoVpaidDevicesList,
        disableAdsButtonEnabled: Boolean,
    ): Flow<AdPlaybackState> {
        // A null result, such as when no ad URL can be built, reaches buildState and produces Idle
        // with playback allowed.
        return buildPlayerParams(
            content = content,
            noVpaidDevicesList = noVpaidDevicesList,
            disableAdsButtonEnabled = disableAdsButtonEnabled
        ).let { adPlayerParams ->
            Log.debug(this) { "[ad] observe ad player state with params $adPlayerParams" }
            // flatMapConcat queues each reached index until the previous run completes. The
            // initial -1 makes the pre-roll the first run.
            observeMidRollIndexWhenReached(content.adsParams?.midRoll)
                .distinctUntilChanged()
                .onStart { emit(ADS_TRIGGER_INITIAL) }
                .flatMapConcat { midRollIndex ->
                    Log.debug(this) { "[ad] reached mid-roll index (-1 for preroll) $midRollIndex" }
                    // A null index means no mid-roll position is due, so content keeps playing.
                    if (midRollIndex == null || displayedMidRollIndexes.contains(midRollIndex)) {
                        flowOf(AdPlaybackState.Idle(contentPlaybackAllowed = true))

                    } else {
                        // A previous run leaves the status at COMPLETED, so a mid-roll must
                        // restart from PREPARING. The pre-roll was already reset by setContent or
                        // reset.
                        if (midRollIndex >= 0) adPlayerStatusState.value = AdPlayerStatus.PREPARING
                        observeAdPlayerStatus(config).flatMapMerge { adPlayerStatus ->
                            Log.debug(this) { "[ad] status = $adPlayerStatus" }
                            // The pre-roll keeps preRollCount, for example 3 ads, while each
                            // mid-roll plays a single ad.
                            val params = when {
                                midRollIndex < 0 -> adPlayerParams
                                else -> adPlayerParams?.copy(
                                    count = 1,
                                )
                            }
                            // Only controlsVisible follows adAvailableState, and this object
                            // writes that flow only at its start value of true.
                            adAvailableState.map { isAdsAvailable ->
                                buildState(
                                    content = content,
                                    params = params,
                                    adPlayerStatus = adPlayerStatus,
                                    isAdsAvailable = isAdsAvailable
                                )
                            }
                        }.transformWhile { state ->
                            emit(state)
                            // The first non-Active state, usually Idle once the status reaches
                            // COMPLETED, is still emitted so the UI hides the player, and then the
                            // run ends.
                            state is AdPlaybackState.Active
                        }.onCompletion {
                            // onCompletion also runs when the run is cancelled, for example by a
                            // content switch, so the index is marked shown either way.
                            displayedMidRollIndexes.add(midRollIndex)
                        }
                    }
                }
        }
    }

    /**
     * The player is waiting for ad media chunks to load.
     */
    private fun onAdChunkCompleted() {
        // The status goes back to LOADING between chunks, so isLoading is true until the next
        // chunk starts.
        adPlayerStatusState.value = AdPlayerStatus.LOADING
    }

    /**
     * The player is playing the ad media.
     */
    private fun onAdChunkStarted() {
        adPlayerStatusState.value = AdPlayerStatus.PLAYING
    }

    /**
     * The player has fully complete its ad.
     */
    private fun onAdSequenceCompleted() {
        adPlayerStatusState.value = AdPlayerStatus.COMPLETED
    }

    fun setMidRollIndex(index: Int?) {
        midRollIndexState.value = index
    }

    fun setPlaybackState(isPlaying: Boolean) {
        playbackState.value = isPlaying
    }

    private fun observeAdPlayerStatus(config: ConfigItem): Flow<AdPlayerStatus> {
        // flatMapLatest cancels a pending timeout as soon as the status changes, so only an
        // uninterrupted PREPARING times out.
        return adPlayerStatusState.flatMapLatest { status ->
            val preparingTimeoutMs = config.adViewPreparingTimeout
            if (status == AdPlayerStatus.PREPARING && preparingTimeoutMs != null) {
                // If the ad view never leaves the preparing status, hide it after the timeout
                // so that the playback is not blocked
                flow {
                    emit(status)
                    // For example, with a timeout of 5000, PREPARING is emitted, and COMPLETED
                    // follows 5000 ms later if nothing else happens, which ends the run.
                    delay(preparingTimeoutMs)
                    emit(AdPlayerStatus.COMPLETED)
                }
            } else {
                flowOf(status)
            }
        }
    }

    private fun observeMidRollIndexWhenReached(
        midRollParams: AdsParamsItem.MidRollParams?
    ): Flow<Int?> {
        Log.debug(this) { "[ad] observeMidRollIndexWhenReached $midRollParams" }

        // Without mid-roll params only the initial pre-roll trigger ever reaches the queue.
        if (midRollParams == null) return flowOf(null)

        // Holds per-call state that all emissions of the returned flow share, starting from -1 so
        // any later mid-roll index counts as a change.
        var currentPrerollIndex = ADS_TRIGGER_INITIAL
        return combine(
            playbackState,
            midRollIndexState
        ) { isPlaying, newMidRollIndex ->
            Log.debugFor(this, "playback state changed $isPlaying $newMidRollIndex")
            newMidRollIndex?.let {
                val indexAtOrBefore = midRollParams.findLastIndexAtOrBefore(newMidRollIndex)
                Log.debugFor(this, "playback state change $isPlaying $indexAtOrBefore")
                // The index is recorded even when nothing is emitted. For example, if playback is
                // paused when the result first becomes 2, null is emitted, and resuming later
                // gives 2 again, which equals the recorded value, so mid-roll 2 is never emitted.
                if (currentPrerollIndex != indexAtOrBefore) {
                    currentPrerollIndex = indexAtOrBefore
                    // When playing, create ads state with mid roll index set
                    if (isPlaying && indexAtOrBefore >= 0) {
                        indexAtOrBefore
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
    }

    private fun buildPlayerParams(
        content: ContentInfo?,
        noVpaidDevicesList: NoVpaidDevicesList,
        disableAdsButtonEnabled: Boolean,
    ): AdWebPlayerParams? {
        val noVpaid = noVpaidDevicesList.isVpaidDisabled()
        val url = buildUrl(
            content = content,
            noVpaid = noVpaid
        ) ?: return null
        // A missing count falls back to a single pre-roll ad.
        val preRollCount = content?.adsParams?.preRollCount ?: ADS_TRIGGER_PRE_ROLL
        val webPlayerParam = AdsSettings.getInstance().getContentLocalCdn()
        // Whole seconds, truncated: a timeout of 2500 ms becomes 2.
        val preRollDelaySec = TimeUnit.MILLISECONDS.toSeconds(AdsSettings.getInstance().getVastResolvingTimeout())
        return AdWebPlayerParams(
            url,
            preRollCount,
            preRollDelaySec,
            webPlayerParam,
            disableAdsButtonEnabled,
            disableVPAID = noVpaid,
        )
    }

    private fun buildUrl(content: ContentInfo?, noVpaid: Boolean): String? {
        val params = content?.adsParams ?: return null

        val urlTemplate = params.adUrlTemplate
        val adUrlPreference = AdConfig.getInstance().getServerUrlPref()
        // The url template is used only while the ad url preference keeps its default value
        val isVmap = TextUtils.equals(adUrlPreference.default, adUrlPreference.value) &&
                urlTemplate.isNotEmpty()

        // Either builder may return null, and buildUrl then returns null as well.
        val httpUrl = if (isVmap) {
            UriTemplateAdUrlBuilder(
                content.contentId,
                urlTemplate,
                noVpaid
            ).buildUrl()
        } else {
            VastUrlBuilder(
                content.contentId,
                noVpaid
            ).buildUrl()
        }

        return httpUrl?.toString()
    }

    private fun buildState(
        content: ContentInfo?,
        params: AdWebPlayerParams?,
        adPlayerStatus: AdPlayerStatus,
        isAdsAvailable: Boolean,
    ) = when {
        // Checks run in order and the first match wins, so missing content blocks playback before
        // any other check. A missing player URL, missing params or a finished ad all let content
        // play.
        content == null -> AdPlaybackState.Idle()
        params == null -> AdPlaybackState.Idle(contentPlaybackAllowed = true)
        AdPlayerUrlPreference.value.isBlank() -> AdPlaybackState.Idle(contentPlaybackAllowed = true)
        adPlayerStatus == AdPlayerStatus.COMPLETED -> AdPlaybackState.Idle(contentPlaybackAllowed = true)
        else -> AdPlaybackState.Active(
            webPlayerUrl = AdPlayerUrlPreference.value,
            webPlayerParams = params,
            controlsVisible = isAdsAvailable,
            isLoading = adPlayerStatus == AdPlayerStatus.LOADING ||
                    adPlayerStatus == AdPlayerStatus.PREPARING,
            adsPaused = false,
            onAdSequenceStarted = this::onAdSequenceStarted,
            onAdSequenceCompleted = this::onAdSequenceCompleted,
            onAdChunkStarted = this::onAdChunkStarted,
            onAdChunkCompleted = this::onAdChunkCompleted,
        )
    }

    /**
     * Media item loading.
     */
    private fun onAdSequenceStarted() {
        // Sets the same status as onAdChunkCompleted, because the media still has to load before
        // playback starts.
        adPlayerStatusState.value = AdPlayerStatus.LOADING
    }

    private data class ContentInfo(
        val contentId: String,
        val adsParams: AdsParamsItem?,
    )

    private const val ADS_TRIGGER_PRE_ROLL = 1
    /**
     * Marks the pre-roll: observeContentPlayerState emits it first, and a negative index keeps the
     * full pre-roll params.
     */
    private const val ADS_TRIGGER_INITIAL = -1
}
