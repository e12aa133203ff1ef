/*
 * Shows the completed downloads of one series as season headers, each followed by its episodes,
 * with a contextual action mode for selecting and deleting them. Each state from the view model's
 * stateHandler goes through render, which fills the adapter, the empty label, the toolbar subtitle
 * and the menu item. Event flows from the view model are collected only while the fragment is
 * resumed, and each one opens a dialog or navigates. The dialog callbacks call back into the view
 * model to delete an item or refresh its expiration date, so the data flows in a loop between view
 * model and screen.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.helpers.showExpiredAndCannotConnectDialogFor
import com.talnemex.common.helpers.showExpiredDialogFor
import com.talnemex.common.helpers.showSubscriptionInactiveDialog
import com.talnemex.common.helpers.showUnavailableForUser
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.RelatedContentContext
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.difflist.SluggableItem
import app.ui.binding.RecyclerPageBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.cards.showUndoSnackbar
import com.talnemex.smartphone.screens.contentDetails.movies.MovieDetailsPageFragmentArgs
import com.talnemex.smartphone.screens.createDownloadedSeriesAdapter
import com.talnemex.smartphone.screens.downloads.list.DownloadItemWithAccess
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import com.talnemex.smartphone.util.ContextActionModeCallback
import com.talnemex.smartphone.util.updateActionMode
import com.talnemex.utils.Log
import header.HeaderItem
import app.recyclerview.disableItemAnimations
import com.talnemex.smartphone.R
import com.talnemex.common.helpers.notifyIfWiFiUnavailable
import res.ViewIds

class DownloadsCompletedSeriesFragment :
    MvvmDiFragment<RecyclerPageBinding, DownloadsCompletedSeriesViewModel>(
        createViewBinding = RecyclerPageBinding::inflate,
        dataClass = DownloadsCompletedSeriesViewModel::class,
        createViewModel = CompletedSeriesViewModelFactory
    ) {

    /**
     * Created in initView with the activity and this fragment, and used by every dialog this
     * screen opens.
     */
    private lateinit var dialogHelper: ScreenDialogsHolder
    /**
     * When isNavigationPage is true, the toolbar is hidden and not enabled, and insets are not
     * applied.
     */
    val navArgs: DownloadsCompletedSeriesFragmentArgs by navArgs()

    override val toolbar: Toolbar
        get() = binding.toolbar

    override val isToolbarEnabled: Boolean
        get() = !navArgs.isNavigationPage

    override val shouldApplyInsets: Boolean
        get() = !navArgs.isNavigationPage

    /**
     * Lazy, so router and the listeners are only used once initView attaches the adapter to the
     * RecyclerView.
     */
    private val adapter by lazy {
        createDownloadedSeriesAdapter(
            router,
            {},
            AdapterItemClickListener(this),
            AdapterCardCheckedListener(this),
            AdapterCardSelectionListener(this)
        )
    }

    /**
     * Stays null until onCreateOptionsMenu runs, so render leaves the menu alone before then.
     */
    private var menuItem: MenuItem? = null

    /**
     * Closing the action mode clears the deleter's pending selection, and the delete action
     * submits it.
     */
    private val actionModeCallback =
        ContextActionModeCallback(
            onDestroyActionMode = { data.deleter.clear() },
            onDeleteClicked = { data.deleter.submit() }
        )

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Log.debug(DownloadsCompletedSeriesFragment::class.java.name) {
            "[obs] DownloadsFragment onCreateOptionsMenu"
        }
        inflater.inflate(R.menu.downloads, menu)
        menu.findItem(R.id.action_selection).also {
            // Starts hidden; render shows it whenever selection mode is off.
            it.isVisible = false
            it.setOnMenuItemClickListener {
                findNavController().navigate(ViewIds.downloadsMenuDestination)
                true
            }
        }.let {
            menuItem = it
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStop() {
        // Ends any open action mode before the fragment stops.
        actionModeCallback.finish()
        super.onStop()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setHasOptionsMenu(true)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.disableItemAnimations()

        binding.toolbar.isVisible = !navArgs.isNavigationPage

        dialogHelper = ScreenDialogsHolder(requireActivity(), this)
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // The page state view follows stateHandler, and its action button navigates to the page
        // state destination.
        binding.pageStateView.bindToLifecycle(viewLifecycleOwner, data.stateHandler) {
            findNavController().navigate(ViewIds.pageStateActionDestination)
        }
        data.stateHandler.contentFlow.collectWhenStarted { render(it) }

        data.deleter.showUndoSnackbar(this, navArgs.isNavigationPage)

        // Each collector below runs only while resumed, and each flow maps to one dialog or to
        // navigation.
        data.refreshSignal.collectWhenResumed { dialogHelper.notifyIfWiFiUnavailable(resources) }
        data.identifiedItemEvents.collectWhenResumed { (item, identity) ->
            showUnavailableForUser(item, identity)
        }
        data.deleteRequests.collectWhenResumed { showExpiredAndCannotConnectDialogFor(it) }
        data.playRequests.collectWhenResumed { showExpiredDialogFor(it) }
        data.removeRequests.collectWhenResumed { showSubscriptionInactiveDialog(it) }
        data.identityEvents.collectWhenResumed { openDetails(it) }
    }

    private fun openDetails(identity: ContentIdentity) {
        // Only movies have a details destination here; any other content type is ignored.
        when (identity.type) {
            ContentType.MOVIES -> findNavController().navigate(
                ViewIds.movieDetailsDestination,
                MovieDetailsPageFragmentArgs(identity.id).toBundle()
            )

            else -> {}
        }
    }

    /**
     * Starts the player on the given download with autoplay. The other episodes on screen become
     * related content: seasons holding 3 and 2 episodes give 5 episode identities, kept in group
     * order. If there are no episodes, the related context is Empty.
     */
    internal fun playEpisodes(identity: ContentIdentity) {
        // Every downloaded episode on screen becomes related content for the player
        val downloads = data.stateHandler.content!!
            .selectionState.groups
            .flatMap { season -> season.items }
            .mapNotNull { (it.item as? DownloadItemWithAccess)?.item as? DownloadListItem.Episode }

        mainActivity?.router?.setPlayerOverlay(
            PlayerOverlayArguments(
                initialContent = PlayerInitialContent.Downloaded(identity),
                relatedContentContext = if (downloads.isNotEmpty()) {
                    RelatedContentContext.Downloaded(downloads.map { episode ->
                        ContentIdentity.episode(
                            episode.id
                        )
                    })
                } else RelatedContentContext.Empty,
                autoplay = true
            )
        )
    }

    private fun render(state: DownloadsCompletedSeriesState) {
        menuItem?.isVisible = !state.selectionState.isSelectionMode

        // The empty label is shown only when no group has any items
        binding.textView.visibility =
            if (state.selectionState.groups.any { it.items.isNotEmpty() }) View.GONE else View.VISIBLE

        actionModeCallback.updateActionMode(view, state.selectionState)
        toolbar.subtitle = state.seriesTitle

        // Flattens the groups into one list with each header first. For example, seasons A[e1,e2]
        // and B[e3] become [H(A), e1, e2, H(B), e3]. Each header also carries the current
        // selection mode flag.
        adapter.submitItems(state.selectionState.groups.fold(mutableListOf()) { list, item ->
            list.addAll(listOf(
                HeaderItem(
                    item,
                    state.selectionState.isSelectionMode
                )
            ) + item.items)
            list
        })
    }

    private fun showExpiredAndCannotConnectDialogFor(item: DownloadItem) {
        // Confirming the dialog deletes the download by its id.
        dialogHelper.showExpiredAndCannotConnectDialogFor(item.info) {
            data.deleteItem(item.id)
        }
    }

    private fun showExpiredDialogFor(item: DownloadItem) {
        // The dialog's action asks the view model to refresh this item's expiration date.
        dialogHelper.showExpiredDialogFor(item.info) { data.refreshExpirationDate(item) }
    }

    private fun showSubscriptionInactiveDialog(item: DownloadItem) {
        // Offers two ways out: open the content's details (movies only), or delete the download.
        dialogHelper.showSubscriptionInactiveDialog(
            item = item.info,
            goToContent = { openDetails(item.identity) },
            deleteDownload = { data.deleteItem(item.id) }
        )
    }

    private fun showUnavailableForUser(idAndSlug: SluggableItem, identity: ContentIdentity?) {
        dialogHelper.showUnavailableForUser(
            { data.deleteItem(idAndSlug.id) },
            {
                // With a null identity, the go-to-content choice does nothing.
                identity?.let { openDetails(it) }
            }
        )
    }
}
