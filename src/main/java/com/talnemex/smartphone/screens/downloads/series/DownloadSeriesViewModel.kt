/*
 * Drives a screen that lists the downloaded and downloadable episodes of one series, grouped by
 * season. The init block starts loading the series details, and the seasons flow is rebuilt
 * whenever those details change. startCollecting then runs three collectors in the caller's scope:
 * download-table changes reload downloadItems, download errors turn into alert overlays, and
 * seasons, downloads and the current internalMode are combined into the screen state. User actions
 * either switch internalMode, which selects the overlay being shown, or emit one-shot Events for
 * the host to handle. Subscription handling is delegated to the injected SubscribeHandler.
 */
package com.talnemex.smartphone.screens.downloads.series

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.content.series.items.SeasonItem
import com.talnemex.common.content.series.items.SeriesDetailsItem
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.content.watchprogress.WatchProgressRepository
import com.talnemex.common.dialog.bottombar.ActionsBottomBarState
import com.talnemex.common.features.downloads.DownloadErrorBus
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.helpers.payment.SubscribeHandler
import com.talnemex.common.offline.DownloadErrorType
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.common.offline.getErrorMessageRes
import com.talnemex.common.utils.mutableEventFlow
import com.talnemex.common.utils.mutableStateFlowOf
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.smartphone.screens.common.AlertDialogType
import com.talnemex.smartphone.screens.common.AlertDialogUiState
import com.talnemex.smartphone.screens.common.DialogButtonInfo
import com.talnemex.smartphone.screens.common.DialogContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.map
import com.talnemex.common.ManagerHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.IconRes
import res.StringRes
import downloads.prefs.DownloadQualitySetting
import downloads.prefs.WifiOnlySetting
import toothpick.Scope
import toothpick.ktp.extension.getInstance

/**
 * Resolves its collaborators from the given Toothpick scope; seriesId identifies the series whose
 * downloads are shown and whose purchase offer is looked up on errors.
 */
class DownloadSeriesViewModel(
    scope: Scope,
    val seriesId: String,
    subscribeHandler: SubscribeHandler = scope.getInstance(),
) : ViewModel(),
    ISubscribeHandler by subscribeHandler {

    /**
     * Stays null until the first combined render produces a value, and renderDownloads yields null
     * again while seriesDetails is null.
     */
    internal val mutableScreenState = MutableStateFlow<DownloadSeriesScreenState?>(null)
    val screenState: Flow<DownloadSeriesScreenState?> = mutableScreenState

    /**
     * Used only to resolve the dialog and bottom-sheet strings shown by this screen.
     */
    private val resources = scope.getInstance<Resources>()
    internal val watchProgressRepository = scope.getInstance<WatchProgressRepository>()

    /**
     * Empty until the loading started in init sets it; the seasons flow and the screen title both
     * read it.
     */
    internal val seriesDetails = MutableStateFlow<SeriesDetailsItem?>(null)
    /**
     * flatMapLatest cancels any season emission still running for older details as soon as new
     * details arrive, so seasons always belong to the latest details.
     */
    private val seasons: Flow<List<SeasonItem>> = seriesDetails.flatMapLatest {
        flow { emitSeasonsForSeries(this@DownloadSeriesViewModel, it) }
    }

    // The downloads table's own flow: DownloadUpdatesBus drops its updates while it has collectors.
    private val onDownloadsChanged = ManagerHolder.downloadsManager.getDownloadsFlow().map { }
        .onStart { emitDownloadsChanged() }

    /**
     * Keyed by episode id: overlayFromMode and onDownloadSeasonClick both look entries up by that
     * id.
     */
    internal val downloadItems =
        mutableStateFlowOf<Map<String, DownloadItem.Episode>>(emptyMap())

    /**
     * Exactly one mode is active at a time, so assigning a new mode replaces whatever overlay was
     * showing before.
     */
    private val internalMode = mutableStateFlowOf<InternalMode>(InternalMode.Idle)

    internal val mutableEvents: MutableSharedFlow<Event> = mutableEventFlow()
    val events: Flow<Event> = mutableEvents

    /**
     * Loading starts as soon as the ViewModel is created, independently of whether startCollecting
     * has been called yet.
     */
    init {
        viewModelScope.launch(createStubExceptionHandler()) {
            loadSeriesDetails()
        }
    }

    /**
     * Idle shows no overlay, StaticOverlay shows a fixed overlay such as a dialog or the quality
     * picker, and EpisodeOptions holds only the episode so its action sheet can be rebuilt from
     * current download data on every render.
     */
    private sealed class InternalMode {
        object Idle : InternalMode()

        data class StaticOverlay(val overlay: DownloadSeriesOverlay) : InternalMode()

        data class EpisodeOptions(
            val downloadsEpisode: DownloadsEpisode,
        ) : InternalMode()
    }

    /**
     * One-shot navigation and prompt requests that the screen consumes; they are emitted with
     * tryEmit and so are never suspended on.
     */
    sealed class Event {
        data object Idle : Event()

        data object NeedAuthorize : Event()

        class Purchase(val purchase: Purchasable.Content) : Event()

        data object NotifyIfWiFiUnavailable : Event()

        class OpenEpisode(val contentIdentity: ContentIdentity) : Event()

        class OpenSeries(val contentIdentity: ContentIdentity) : Event()

        class OpenDownloadEpisode(val episodeId: String) : Event()
    }

    /**
     * Must be called before the screen shows anything, because screenState is only filled by the
     * third collector started here; all three collectors stop when the passed scope is cancelled.
     */
    suspend fun startCollecting(scope: CoroutineScope) {
        scope.launch {
            // collectLatest abandons an unfinished reload when another change arrives, so only the
            // newest table state is written into downloadItems.
            onDownloadsChanged.collectLatest {
                loadDownloadsInto(this@DownloadSeriesViewModel)
            }
        }

        scope.launch {
            // The error bus is an Rx stream, so it is converted to a Flow and each error is passed
            // to DownloadErrorCollector.
            DownloadErrorBus.errors.toFlow().collect(DownloadErrorCollector(this@DownloadSeriesViewModel))
        }

        scope.launch {
            // Any change in seasons, downloads or mode re-renders; seasons whose built episode
            // list is empty are dropped, so a season with nothing to show gets no tab.
            combine(
                seasons,
                downloadItems,
                internalMode,
            ) { seasonsData, downloadItemsData, mode ->
                seasonsData
                    .asSequence()
                    .map { season -> DownloadsSeason.create(season, downloadItemsData) }
                    .filter { it.episodes.isNotEmpty() }
                    .toList()
                    .renderDownloads(overlayFromMode(mode, downloadItemsData))
            }.collectLatest {
                // collectLatest cancels an unfinished apply when a newer state is produced.
                applyScreenState(this@DownloadSeriesViewModel, it)
            }
        }
    }

    /**
     * For EpisodeOptions the sheet is rebuilt with the latest download item on every emission, so
     * its actions follow state changes such as a download moving from IN_PROGRESS to COMPLETED
     * while the sheet is open.
     */
    private fun overlayFromMode(
        mode: InternalMode,
        downloadItemsData: Map<String, DownloadItem.Episode>,
    ): DownloadSeriesOverlay? = when (mode) {
        is InternalMode.EpisodeOptions ->
            DownloadSeriesOverlay.ActionsList(
                bottomStateForEpisodeOption(
                    mode.downloadsEpisode,
                    downloadItemsData[mode.downloadsEpisode.id]
                )
            ) {
                // Dismissing the episode sheet returns to Idle, which removes the overlay on the
                // next render.
                resetMode()
            }
        is InternalMode.StaticOverlay -> mode.overlay
        else -> null
    }

    /**
     * Keeps the currently selected season tab across re-renders and falls back to 0 on the first
     * render. canResumeAll is true if any episode is in ERROR or PAUSED, and canPauseAll is true
     * if any episode's download is active.
     */
    private fun List<DownloadsSeason>.renderDownloads(
        overlay: DownloadSeriesOverlay?,
    ) = seriesDetails.value?.let { details ->
        DownloadSeriesScreenState(
            seasons = this,
            title = seriesDetails.value?.info?.name.orEmpty(),
            shouldShowSeasonsTabsView = details.shouldShowSeasonsTabsView,
            canDeleteAll = anyEpisode { it.downloadInfo != null },
            canResumeAll = anyEpisode { it.downloadInfo?.state in resumableStates },
            canPauseAll = anyEpisode { it.downloadInfo?.isActive == true },
            overlay = overlay,
            selectedSeason = mutableScreenState.value?.selectedSeason ?: 0,
        )
    }

    private fun List<DownloadsSeason>.anyEpisode(predicate: (DownloadsEpisode) -> Boolean) =
        any { season -> season.episodes.any(predicate) }

    /**
     * Builds the per-episode action sheet. With download info, the open, renew, pause and resume
     * actions are gated on the map's DownloadItem state and delete is always offered; for example
     * PAUSED gives resume plus delete. Without download info, only view series and start download
     * are offered.
     */
    private fun bottomStateForEpisodeOption(
        downloadsEpisode: DownloadsEpisode,
        downloadItem: DownloadItem.Episode?,
    ): ActionsBottomBarState {
        val episode = downloadsEpisode.episode
        val downloadInfo = downloadsEpisode.downloadInfo
        return if (downloadInfo != null) {

            ActionsBottomBarState(
                listOfNotNull(
                    downloadItem?.info?.takeIf {
                        // Open is offered only for a finished download whose access has not
                        // expired; an expired one gets renew instead.
                        it.state == DownloadInfo.State.COMPLETED && !it.isAccessExpired
                    }?.let {
                        ActionsBottomBarState.Action(
                            iconRes = IconRes.ic_open,
                            text = resources.getString(StringRes.ugc_download_menu_open),
                        ) {
                            openEpisode(episode.identity)
                        }
                    },
                    downloadItem?.info?.takeIf {
                        it.state == DownloadInfo.State.COMPLETED && it.isAccessExpired
                    }?.let {
                        ActionsBottomBarState.Action(
                            iconRes = IconRes.ic_renew,
                            text = resources.getString(StringRes.ugc_download_menu_renew),
                        ) {
                            renewDownload(episode.id)
                        }
                    },
                    takeIf { downloadItem?.info?.state in activeStates }?.let {
                        ActionsBottomBarState.Action(
                            iconRes = IconRes.ic_pause,
                            text = resources.getString(StringRes.ugc_download_menu_pause),
                        ) {
                            pauseDownload(episode.id)
                        }
                    },
                    takeIf { downloadItem?.info?.state in resumableStates }?.let {
                        ActionsBottomBarState.Action(
                            iconRes = IconRes.ic_download,
                            text = resources.getString(StringRes.ugc_download_menu_resume),
                        ) {
                            resumeDownload(episode.id)
                        }
                    },
                    ActionsBottomBarState.Action(
                        IconRes.ic_delete,
                        resources.getString(StringRes.ugc_delete_video_title)
                    ) {
                        showDeleteDialog(episode)
                    },
                )
            )
        } else {
            ActionsBottomBarState(
                listOf(
                    ActionsBottomBarState.Action(
                        iconRes = IconRes.ic_open,
                        text = resources.getString(StringRes.ugc_download_menu_view_series),
                    ) {
                        openSeries(episode.identity)
                    },
                    ActionsBottomBarState.Action(
                        iconRes = IconRes.ic_download,
                        text = resources.getString(StringRes.ugc_download_menu_start),
                    ) {
                        startDownload(episode)
                    },
                )
            )
        }
    }

    /**
     * When WifiOnlySetting is set, the action runs at once; otherwise the quality picker is shown
     * first and the action runs after a quality is picked.
     */
    private fun runOrChooseQuality(action: () -> Unit) {
        if (WifiOnlySetting.value) {
            action()
        } else {
            chooseQualityAndThen(action)
        }
    }

    fun resetMode() {
        internalMode.value = InternalMode.Idle
    }

    fun dismissDialog() = resetMode()

    fun onDialogDismissed() = resetMode()

    private fun chooseQualityAndThen(action: () -> Unit) {
        internalMode.value = createQualitySelectionMode {
            action()
        }
    }

    /**
     * An episode with download info needs an authorized user before its options open; an episode
     * without download info goes straight to its series.
     */
    fun onEpisodeClick(downloadsEpisode: DownloadsEpisode) {
        if (downloadsEpisode.downloadInfo != null) {
            if (UserInfo.isAuthorized()) {
                onAuthorizedEpisodeClick(downloadsEpisode)
            } else {
                mutableEvents.tryEmit(Event.NeedAuthorize)
            }
        } else {
            mutableEvents.tryEmit(Event.OpenSeries(downloadsEpisode.episode.identity))
        }
    }

    /**
     * Only episodes with neither local download info nor an entry in downloadItems are queued; if
     * the season has none, the click does nothing, and no picker or launch happens.
     */
    fun onDownloadSeasonClick(season: DownloadsSeason) {
        if (!UserInfo.isAuthorized()) {
            mutableEvents.tryEmit(Event.NeedAuthorize)
            return
        }

        val downloads = downloadItems.value
        season.episodes
            .asSequence()
            .filter { it.downloadInfo == null && downloads[it.episode.id]?.info == null }
            .map { it.episode }
            .toList()
            .takeIf { it.isNotEmpty() }
            ?.let { eligibleEpisodes ->
                runOrChooseQuality {
                    viewModelScope.launch(createStubExceptionHandler()) {
                        eligibleEpisodes.addSeasonDownloads()
                    }
                }
            }
    }

    /**
     * A finished download matches none of the branches, so clicking it here has no effect.
     */
    fun onDownloadEpisodeClick(downloadEpisode: DownloadsEpisode) {
        if (!UserInfo.isAuthorized()) {
            mutableEvents.tryEmit(Event.NeedAuthorize)
            return
        }

        val download = downloadEpisode.downloadInfo
        if (download == null) {
            startDownload(downloadEpisode.episode)
        } else if (download.isActive) {
            pauseDownload(download.id)
        } else if (download.isPausedOrFailed) {
            resumeDownload(download.id)
        }
    }

    /**
     * A download that is not allowed skips the options sheet and opens the dedicated
     * download-episode screen by its download id.
     */
    fun onAuthorizedEpisodeClick(episode: DownloadsEpisode) {
        val downloadInfo = episode.downloadInfo
        if (downloadInfo == null || downloadInfo.isAllowed) {
            internalMode.value = InternalMode.EpisodeOptions(episode)
        } else {
            mutableEvents.tryEmit(Event.OpenDownloadEpisode(downloadInfo.id))
        }
    }

    /**
     * resetMode runs before runOrChooseQuality, otherwise the reset would immediately clear the
     * quality picker that runOrChooseQuality may have just set.
     */
    private fun startDownload(episode: ShortEpisodeItem) {
        resetMode()
        mutableEvents.tryEmit(Event.NotifyIfWiFiUnavailable)
        runOrChooseQuality {
            viewModelScope.launch(createStubExceptionHandler()) {
                startDownloadEpisode(episode)
            }
        }
    }

    /**
     * Resuming never shows the quality picker; it only prompts the Wi-Fi notice and resumes by
     * download id.
     */
    private fun resumeDownload(id: String) {
        resetMode()
        mutableEvents.tryEmit(Event.NotifyIfWiFiUnavailable)
        viewModelScope.launch(createStubExceptionHandler()) {
            resumeDownloadItem(id)
        }
    }

    private fun pauseDownload(id: String) {
        resetMode()
        viewModelScope.launch(createStubExceptionHandler()) {
            ManagerHolder.downloadsManager.pauseDownload(id)
        }
    }

    /**
     * If no download item exists for the id, nothing is refreshed.
     */
    private fun renewDownload(id: String) {
        resetMode()
        viewModelScope.launch(createStubExceptionHandler()) {
            ManagerHolder.downloadsManager.run { findDownloadItem(id)?.let { refreshExpirationTimeFor(it) } }
        }
    }

    fun deleteEpisode(id: String) {
        resetMode()
        viewModelScope.launch(createStubExceptionHandler()) {
            ManagerHolder.downloadsManager.deleteDownload(id)
        }
    }

    private fun openSeries(identity: ContentIdentity) {
        resetMode()
        mutableEvents.tryEmit(Event.OpenSeries(identity))
    }

    private fun openEpisode(identity: ContentIdentity) {
        resetMode()
        mutableEvents.tryEmit(Event.OpenEpisode(identity))
    }

    /**
     * Confirming calls deleteEpisode, which already resets the mode, and then resets it once more;
     * cancelling only resets the mode.
     */
    private fun showDeleteDialog(episode: ShortEpisodeItem) {
        internalMode.value = InternalMode.StaticOverlay(
            DownloadSeriesOverlay.Alert(
                AlertDialogUiState(
                    type = AlertDialogType.Question(
                        DialogButtonInfo(
                            text = resources.getString(android.R.string.cancel),
                            onClick = { resetMode() },
                        ),
                        DialogButtonInfo(
                            text = resources.getString(StringRes.delete),
                            onClick = {
                                deleteEpisode(episode.id)
                                resetMode()
                            },
                        ),
                    ),
                    title = DialogContent.TextContent(
                        resources.getString(StringRes.ugc_delete_video_title),
                    ),
                    message = DialogContent.TextContent(
                        resources.getString(StringRes.ugc_delete_video_message, episode.name)
                    ),
                )
            )
        )
    }

    /**
     * Builds one action for each DownloadQuality value. On selection the mode is reset first so
     * that a mode set by doWhenSelected is not cleared, then the choice is saved to
     * DownloadQualitySetting, then the deferred action runs.
     */
    private fun createQualitySelectionMode(doWhenSelected: () -> Unit) =
        InternalMode.StaticOverlay(
            DownloadSeriesOverlay.ActionsList(
                bottomBar = ActionsBottomBarState(DownloadQuality.values().map { quality ->
                    ActionsBottomBarState.Action(
                        iconRes = null,
                        text = resources.getString(quality.titleRes),
                    ) {
                        resetMode()
                        DownloadQualitySetting.value = quality
                        doWhenSelected()
                    }
                }),
                onDismiss = { resetMode() },
            )
        )

    /**
     * NEED_PURCHASE suspends until the purchasable offer for this series emits once, then offers
     * subscribe or cancel; every other error type gets a single OK that returns to Idle.
     */
    internal suspend fun showDownloadError(type: DownloadErrorType) {
        val message = resources.getString(type.getErrorMessageRes())
        val buttons =
            when (type) {
                DownloadErrorType.NEED_PURCHASE -> {
                    val purchasable =
                        RepositoryHolder.purchasableContentRepository
                            .observeContent(
                                PurchasableIdentity.Content(ContentIdentity.series(seriesId)),
                                null,
                            )
                            .first() as Purchasable.Content
                    AlertDialogType.Question(
                        confirmButton = DialogButtonInfo(
                            text = resources.getString(StringRes.subscribe),
                            onClick = PurchaseDialogAction(this, purchasable),
                        ),
                        dismissButton = DialogButtonInfo(
                            text = resources.getString(StringRes.cancel),
                            onClick = DismissDialogAction(this),
                        ),
                    )
                }
                else -> {
                    AlertDialogType.Warning(
                        DialogButtonInfo(
                            text = resources.getString(StringRes.ok),
                            onClick = { resetMode() },
                        )
                    )
                }
            }
        val dialog = AlertDialogUiState(
            type = buttons,
            title = DialogContent.TextContent(resources.getString(StringRes.error)),
            message = DialogContent.TextContent(message),
        )
        // Replaces any open sheet or dialog with the error alert.
        internalMode.value = InternalMode.StaticOverlay(DownloadSeriesOverlay.Alert(dialog))
    }

    /**
     * Has no effect before the first state exists; the index is stored without a range check.
     */
    fun selectSeason(index: Int) {
        mutableScreenState.value = mutableScreenState.value?.copy(
            selectedSeason = index,
        )
    }

    companion object {
        /**
         * Downloads in these states are offered pause.
         */
        internal val activeStates = setOf(
            DownloadInfo.State.WAITING,
            DownloadInfo.State.IN_PROGRESS
        )

        /**
         * Downloads in these states are offered resume and count toward canResumeAll.
         */
        internal val resumableStates = setOf(
            DownloadInfo.State.ERROR,
            DownloadInfo.State.PAUSED
        )
    }
}
