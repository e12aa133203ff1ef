/*
 * Shows a movie's details page. The view model is built from the navigation arguments in its own
 * dependency sub-scope and exposes a state handler and a download handler, which this fragment
 * connects to the page state view, the download dialogs and rendering. The download event handlers
 * call downloadDialogHolder, which is only assigned in initializeView, so that method must run
 * before any download event is delivered. On each resume the movie is registered as pending player
 * content for this screen.
 */
package com.talnemex.smartphone.screens.contentDetails.movies

import android.os.Bundle
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.dialog.DownloadDialogHolder
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.smartphone.databinding.ItemStubBinding
import com.talnemex.smartphone.screens.contentDetails.VodContentDetailsFragment
import res.ViewIds
import toothpick.ktp.KTP
import viewmodel.MovieDetailsViewModel

class MovieDetailsPageFragment : VodContentDetailsFragment<ItemStubBinding, MovieDetailsViewModel>(
    ItemStubBinding::inflate,
    MovieDetailsViewModel::class,
    { bundle ->
        with(MovieDetailsPageFragmentArgs.fromBundle(bundle)) {
            // Each view model gets a fresh sub-scope under the root scope, keyed by the view model
            // class.
            val scope = KTP.openRootScope().openSubScope(MovieDetailsViewModel::class)
            MovieDetailsViewModel(
                scope = scope,
                contentIdentity = ContentIdentity(id, ContentType.MOVIES),
                autoplay = autoplay,
                relatedContext = relatedContext ?: RelatedContentContext.Empty,
                promoCodeItem = promoCodeItem,
                planId = planId
            )
        }
    }
) {

    private lateinit var downloadDialogHolder: DownloadDialogHolder

    override val descriptionExpanded: Boolean = true

    override fun onResume() {
        super.onResume()
        // Runs on every resume and does nothing when there is no activity or watcher. It registers
        // exactly one identity, built from the loaded content's id.
        mainActivity?.let { activity ->
            activity.playerContentDestinationsWatcher?.setPendingContent(
                ViewIds.MOVIE_DETAILS,
                listOf(ContentIdentity.movie(data.content.id)),
            )
        }
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        mainActivity?.actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // The dialog holder is bound to this fragment, and every download dialog below goes
        // through it.
        val scopedDialogHolder = ScreenDialogsHolder(requireActivity(), this)
        downloadDialogHolder = DownloadDialogHolder(
            dialogHelper = scopedDialogHolder,
            resources = resources,
            pauseDownload = { data.downloadContentHandler.pauseDownload(it) },
            resumeDownload = { data.downloadContentHandler.resumeDownload(it) },
            deleteDownload = { data.downloadContentHandler.deleteDownload(it) },
            renewDownload = { data.downloadContentHandler.renewDownload(it) },
            playOffline = {
                mainActivity?.router?.setPlayerOverlay(
                    PlayerOverlayArguments(
                        initialContent = PlayerInitialContent.Downloaded(data.content),
                        autoplay = true,
                    ),
                )
            },
        )
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        binding.pageStateView.bindToLifecycle(
            lifecycleOwner = viewLifecycleOwner,
            stateHandler = data.stateHandler
        )
        // When Wi-Fi is unavailable, the downloads dialog is shown and no download is started
        // here.
        data.downloadContentHandler.eventNotifyIfWiFiUnavailable collectAsEvent {
            downloadDialogHolder.showDownloadsDialog()
        }
        data.downloadContentHandler.eventNeedSelectDownloadQuality collectAsEvent {
            // The download only starts after the user picks a quality, and it uses the chosen
            // quality.
            downloadDialogHolder.showDownloadQualitySelection { downloadQuality ->
                data.downloadContentHandler.startDownload(
                    quality = downloadQuality
                )
            }
        }
        // Content updates are rendered only while the fragment is resumed.
        data.stateHandler.contentFlow.collectWhenResumed {
            renderVodState(it)
        }
    }

}
