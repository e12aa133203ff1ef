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
import com.talnemex.common.features.downloads.DownloadUpdatesBus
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
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.IconRes
import res.StringRes
import settings.DownloadQualitySetting
import settings.WifiOnlySetting
import toothpick.Scope
import toothpick.ktp.extension.getInstance

class DownloadSeriesViewModel(
    scope: Scope,
    val seriesId: String,
    subscribeHandler: SubscribeHandler = scope.getInstance(),
) : ViewModel(),
    ISubscribeHandler by subscribeHandler {

    private val mutableScreenState = MutableStateFlow<DownloadSeriesScreenState?>(null)
    val screenState: Flow<DownloadSeriesScreenState?> = mutableScreenState

    private val resources = scope.getInstance<Resources>()
    private val watchProgressRepository = scope.getInstance<WatchProgressRepository>()

    private val seriesDetails = MutableStateFlow<SeriesDetailsItem?>(null)
    /**
     * flatMapLatest drops the previous seasons subscription whenever new details arrive; a null
     * details value yields an empty flow, so no seasons are emitted until the first load finishes.
     */
    private val seasons: Flow<List<SeasonItem>> = seriesDetails.flatMapLatest {
        createSeriesContentRepositoryFactory(
            seriesIdentity = it?.seriesIdentity,
            repositoryHolder = RepositoryHolder,
            seasonsContentType = SeasonsContentType.FROM_USER_INFO,
            userRepository = RepositoryHolder.userRepository,
        )?.seasons?.additionalLoadLoadableList() ?: emptyFlow()
    }

    private val onDownloadsChanged = DownloadUpdatesBus.updates
        .onEach { }

    private val downloadItems =
        mutableStateFlowOf<Map<String, DownloadItem.Episode>>(emptyMap())

    private val internalMode = mutableStateFlowOf<InternalMode>(InternalMode.Idle)

    private val mutableEvents: MutableSharedFlow<Event> = mutableEventFlow()
    val events: Flow<Event> = mutableEvents

    init {
        viewModelScope.launch(createStubExceptionHandler()) {
            withContext(Dispatchers.IO) {
                // Loaded once on creation so the screen has details before startCollecting runs;
                // the stub handler keeps a failed load from crashing the view model scope.
                seriesDetails.value = SeriesRepository.getShortEpisodes(seriesId)
            }
        }
    }

    private sealed class InternalMode {
        object Idle : InternalMode()

        data class StaticOverlay(val overlay: DownloadSeriesOverlay) : InternalMode()

        data class EpisodeOptions(
            val downloadsEpisode: DownloadsEpisode,
        ) : InternalMode()
    }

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
     * Expected to be called with a scope tied to the screen; each call launches three new
     * collectors, so calling it twice doubles reloads and error dialogs.
     */
    suspend fun startCollecting(scope: CoroutineScope) {
        scope.launch {
            // collectLatest cancels a reload still in flight when another download update arrives,
            // so only the newest series details are written.
            onDownloadsChanged.collectLatest {
                withContext(Dispatchers.IO) {
                    seriesDetails.value = SeriesRepository.getShortEpisodes(seriesId)
                }
            }
        }

        scope.launch {
            DownloadErrorBus.errors.toFlow().collect {
                showDownloadError(it)
            }
        }

        scope.launch {
            // Any change in seasons, download items or the internal mode rebuilds the whole screen
            // state, so opening or closing an overlay re-renders the season list too.
            combine(
                seasons,
                downloadItems,
                internalMode,
            ) { seasonsData, downloadItemsData, mode ->
                seasonsData
                    .asSequence()
                    .map { season ->
                        DownloadsSeason(
                            number = season.season.seasonNumber,
                            episodes = season.episodes.map {
                                DownloadsEpisode(
                                    episode = it,
                                    downloadInfo = downloadItemsData[it.id]?.info,
                                )
                            }
                        )
                    }
                    .filter { it.episodes.isNotEmpty() }
                    .toList()
                    .renderDownloads(overlayFromMode(mode, downloadItemsData))
            }.collectLatest {
                mutableScreenState.value = it
            }
        }
    }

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
                // Dismissing the options sheet returns to Idle, which removes the overlay on the
                // next render.
                resetMode()
            }
        is InternalMode.StaticOverlay -> mode.overlay
        else -> null
    }

    /**
     * Produces null until the series details have loaded, so the combined flow emits null screen
     * states and the screen stays empty rather than rendering seasons with no series name or tab
     * setting.
     */
    private fun List<DownloadsSeason>.renderDownloads(
        overlay: DownloadSeriesOverlay?,
    ) = seriesDetails.value?.let { details ->
        DownloadSeriesScreenState(
            seasons = this,
            seriesName = seriesDetails.value?.info?.name.orEmpty(),
            showSeasonTabs = details.shouldShowSeasonsTabsView,
            canDeleteAll = anyEpisode { it.downloadInfo != null },
            canDownloadAllRest = anyEpisode { it.downloadInfo == null },
            canPauseAll = anyEpisode { it.downloadInfo?.isActive == true },
            overlay = overlay,
            selectedSeason = mutableScreenState.value?.selectedSeason ?: 0,
        )
    }

    private fun List<DownloadsSeason>.anyEpisode(predicate: (DownloadsEpisode) -> Boolean) =
        any { season -> season.episodes.any(predicate) }

    private fun bottomStateForEpisodeOption(
        downloadsEpisode: DownloadsEpisode,
        downloadItem: DownloadItem.Episode?,
    ): ActionsBottomBarState {
        val episode = downloadsEpisode.episode
        val downloadInfo = downloadsEpisode.downloadInfo
        // Episodes with download info get actions chosen from the live download item; episodes
        // without it only offer viewing the series or starting a download.
        return if (downloadInfo != null) {

            ActionsBottomBarState(
                listOfNotNull(
                    downloadItem?.info?.takeIf {
                        it.state == DownloadInfo.State.COMPLETED && !it.isAccessExpired
                    }?.let {
                        ActionsBottomBarState.Action(
                            icon = IconRes.ic_open,
                            name = resources.getString(StringRes.ugc_download_menu_open),
                        ) {
                            openEpisode(episode.identity)
                        }
                    },
                    downloadItem?.info?.takeIf {
                        it.state == DownloadInfo.State.COMPLETED && it.isAccessExpired
                    }?.let {
                        ActionsBottomBarState.Action(
                            icon = IconRes.ic_renew,
                            name = resources.getString(StringRes.ugc_download_menu_renew),
                        ) {
                            renewDownload(episode.id)
                        }
                    },
                    takeIf { downloadItem?.info?.state in activeStates }?.let {
                        ActionsBottomBarState.Action(
                            icon = IconRes.ic_pause,
                            name = resources.getString(StringRes.ugc_download_menu_pause),
                        ) {
                            pauseDownload(episode.id)
                        }
                    },
                    takeIf { downloadItem?.info?.state in pausedOrFailedStates }?.let {
                        ActionsBottomBarState.Action(
                            icon = IconRes.ic_download,
                            name = resources.getString(StringRes.ugc_download_menu_resume),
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
                        icon = IconRes.ic_open,
                        name = resources.getString(StringRes.ugc_download_menu_view_series),
                    ) {
                        openSeries(episode.identity)
                    },
                    ActionsBottomBarState.Action(
                        icon = IconRes.ic_download,
                        name = resources.getString(StringRes.ugc_download_menu_start),
                    ) {
                        startDownload(episode)
                    },
                )
            )
        }
    }

    /**
     * When the Wi-Fi only setting is on the action runs at once with the stored quality; otherwise
     * the quality chooser opens and the action runs after a choice.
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

    private fun chooseQualityAndThen(action: () -> Unit) {
        // Replacing the mode closes any open sheet; if the chooser is dismissed the action is
        // simply dropped.
        internalMode.value = createQualitySelectionMode {
            action()
        }
    }

    /**
     * Episodes without download info open the series instead; downloaded ones require
     * authorization before their options are shown.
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

    fun onDownloadSeasonClick(season: DownloadsSeason) {
        if (!UserInfo.isAuthorized()) {
            mutableEvents.tryEmit(Event.NeedAuthorize)
            return
        }

        val downloads = downloadItems.value
        // Skips episodes that already have download info either on the screen model or in the
        // current download items, so a season download never restarts existing ones.
        season.episodes
            .asSequence()
            .filter { it.downloadInfo == null && downloads[it.episode.id]?.info == null }
            .map { it.episode }
            .toList()
            .takeIf { it.isNotEmpty() }
            ?.let { eligibleEpisodes ->
                runOrChooseQuality {
                    viewModelScope.launch(createStubExceptionHandler()) {
                        // Episodes are downloaded one after another in a single coroutine; an
                        // exception stops the remaining ones.
                        eligibleEpisodes.forEach { download(it) }
                    }
                }
            }
    }

    fun onDownloadEpisodeClick(downloadEpisode: DownloadsEpisode) {
        if (!UserInfo.isAuthorized()) {
            mutableEvents.tryEmit(Event.NeedAuthorize)
            return
        }

        val download = downloadEpisode.downloadInfo
        // Clicking a download toggles it: start when absent, pause when active, resume when paused
        // or failed; other states such as completed do nothing.
        if (download == null) {
            startDownload(downloadEpisode.episode)
        } else if (download.isActive) {
            pauseDownload(download.id)
        } else if (download.isPausedOrFailed) {
            resumeDownload(download.id)
        }
    }

    fun onAuthorizedEpisodeClick(episode: DownloadsEpisode) {
        val downloadInfo = episode.downloadInfo
        // Download info that is present but not allowed bypasses the options sheet and opens the
        // download episode screen by its id.
        if (downloadInfo == null || downloadInfo.isAllowed) {
            internalMode.value = InternalMode.EpisodeOptions(episode)
        } else {
            mutableEvents.tryEmit(Event.OpenDownloadEpisode(downloadInfo.id))
        }
    }

    private fun startDownload(episode: ShortEpisodeItem) {
        resetMode()
        // Starting and resuming emit the Wi-Fi notice first, while pause, renew and delete do not.
        mutableEvents.tryEmit(Event.NotifyIfWiFiUnavailable)
        runOrChooseQuality {
            viewModelScope.launch(createStubExceptionHandler()) {
                download(episode)
            }
        }
    }

    private fun resumeDownload(id: String) {
        resetMode()
        mutableEvents.tryEmit(Event.NotifyIfWiFiUnavailable)
        viewModelScope.launch(createStubExceptionHandler()) {
            doResumeDownload(id)
        }
    }

    private fun pauseDownload(id: String) {
        resetMode()
        viewModelScope.launch(createStubExceptionHandler()) {
            doPauseDownload(id)
        }
    }

    private fun renewDownload(id: String) {
        resetMode()
        viewModelScope.launch(createStubExceptionHandler()) {
            doRenewDownload(id)
        }
    }

    fun deleteEpisode(id: String) {
        resetMode()
        viewModelScope.launch(createStubExceptionHandler()) {
            deleteDownload(id)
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

    private fun showDeleteDialog(episode: ShortEpisodeItem) {
        internalMode.value = InternalMode.StaticOverlay(
            DownloadSeriesOverlay.Alert(
                AlertDialogUiState(
                    type = AlertDialogType.Question(
                        DialogButtonInfo(
                            text = resources.getString(android.R.string.cancel),
                            action = { resetMode() },
                        ),
                        DialogButtonInfo(
                            text = resources.getString(StringRes.delete),
                            action = {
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

    private fun createQualitySelectionMode(doWhenSelected: () -> Unit) =
        InternalMode.StaticOverlay(
            DownloadSeriesOverlay.ActionsList(
                actions = ActionsBottomBarState(DownloadQuality.values().map { quality ->
                    ActionsBottomBarState.Action(
                        icon = null,
                        name = resources.getString(quality.titleRes),
                    ) {
                        // Mode is reset and the chosen quality saved before the action runs, so
                        // the download started by the action reads the new quality.
                        resetMode()
                        DownloadQualitySetting.value = quality
                        doWhenSelected()
                    }
                }),
                dismissOverlay = { resetMode() },
            )
        )

    private suspend fun showDownloadError(type: DownloadErrorType) {
        val message = resources.getString(getErrorMessageRes(type))
        val buttons =
            when (type) {
                DownloadErrorType.NEED_PURCHASE -> {
                    // Suspends until the repository emits the first value; the cast throws if that
                    // value is not Purchasable.Content, and the error dialog is then not shown.
                    val purchasable =
                        RepositoryHolder.purchasableContentRepository
                            .observeContent(
                                PurchasableIdentity.Content(ContentIdentity.series(seriesId)),
                                null,
                            )
                            .first() as Purchasable.Content
                    // Only the purchase-required error offers subscribing; every other error type
                    // gets a single OK button.
                    AlertDialogType.Question(
                        positiveButtonInfo = DialogButtonInfo(
                            text = resources.getString(StringRes.subscribe),
                            action = { mutableEvents.tryEmit(Event.Purchase(purchasable)) },
                        ),
                        negativeButtonInfo = DialogButtonInfo(
                            text = resources.getString(StringRes.cancel),
                            action = { resetMode() },
                        ),
                    )
                }
                else -> {
                    AlertDialogType.Warning(
                        DialogButtonInfo(
                            text = resources.getString(StringRes.ok),
                            action = { resetMode() },
                        )
                    )
                }
            }
        val dialog = AlertDialogUiState(
            type = buttons,
            title = DialogContent.TextContent(resources.getString(StringRes.error)),
            message = DialogContent.TextContent(message),
        )
        // Replaces whatever overlay is open, including an episode options sheet or quality
        // chooser, with the error dialog.
        internalMode.value = InternalMode.StaticOverlay(DownloadSeriesOverlay.Alert(dialog))
    }

    fun selectSeason(index: Int) {
        // Ignored while no screen state exists yet, since there is nothing to copy.
        mutableScreenState.value = mutableScreenState.value?.copy(
            selectedSeason = index,
        )
    }

    companion object {
        /**
         * Waiting counts as active so a queued download can be paused; error counts with paused so
         * a failed download can be resumed.
         */
        private val activeStates = setOf(
            DownloadInfo.State.WAITING,
            DownloadInfo.State.IN_PROGRESS
        )

        private val pausedOrFailedStates = setOf(
            DownloadInfo.State.ERROR,
            DownloadInfo.State.PAUSED
        )
    }
}
