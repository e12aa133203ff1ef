/*
 * Shows downloaded content as a grouped list with a selection mode for deleting items. State flows
 * one way: the view model's content state is rendered into the adapter, the menu item and the
 * contextual action mode, while its one-off UI events go to DownloadsActionHandler, which turns
 * them into dialogs, playback or navigation. Taps, long clicks and header clicks go back to the
 * view model's deletion state. initView must run before observeData, because the events collector
 * uses the lateinit handler that initView creates.
 */
package com.talnemex.smartphone.screens.downloads.list

import android.content.res.Resources
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.helpers.notifyIfWiFiUnavailable
import com.talnemex.common.helpers.showExpiredAndCannotConnectDialogFor
import com.talnemex.common.helpers.showExpiredDialogFor
import com.talnemex.common.helpers.showUnavailableForUser
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.smartphone.R
import com.talnemex.smartphone.databinding.FragmentDownloadsBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.cards.showUndoSnackbar
import com.talnemex.smartphone.screens.contentDetails.movies.MovieDetailsPageFragmentArgs
import com.talnemex.smartphone.screens.createDownloadsAdapter
import com.talnemex.smartphone.util.ContextActionModeCallback
import com.talnemex.smartphone.util.updateActionMode
import com.talnemex.utils.Log
import header.HeaderItem
import header.isSelected
import app.recyclerview.disableItemAnimations
import toothpick.ktp.KTP

class DownloadsFragment :
    MvvmDiFragment<FragmentDownloadsBinding, DownloadsViewModel>(
        FragmentDownloadsBinding::inflate,
        DownloadsViewModel::class,
        {
            DownloadsViewModel(KTP.openRootScope().openSubScope(DownloadsViewModel::class.java))
        },
    ) {

    val navArgs by navArgs<DownloadsFragmentArgs>()
    // Header clicks flip a whole group at once: every item id in the group is selected when the
    // header is unselected, and deselected otherwise.
    private val adapter by lazy {
        createDownloadsAdapter(
            router,
            { group ->
                data.deletionState.setSelected(
                    group.group.items.map { it.id },
                    !group.isSelected()
                )
            },
            { item ->
                data.clickHandler.onItemClick(item)
            },
            { card, _ ->
                data.deletionState.select(card.id)
            },
            { card ->
                val selection = data.stateHandler.content?.selectionState
                // A long click starts selection mode only when selection is possible and not active yet
                if (selection != null && selection.isSelectionAllowed && !selection.isSelectionMode) {
                    data.deletionState.deselect(card.id)
                    // Returning true consumes the long click; false leaves it for normal handling.
                    true
                } else {
                    false
                }
            },
        )
    }
    private lateinit var dialogHelper: ScreenDialogsHolder
    private lateinit var downloadsActionHandler: DownloadsActionHandler

    // Only movies have a destination here; any other content type is ignored without navigating.
    private fun goToContent(identity: ContentIdentity) {
        when (identity.type) {
            ContentType.MOVIES -> findNavController().navigate(
                R.id.to_movie,
                MovieDetailsPageFragmentArgs(identity.id).toBundle()
            )

            else -> {}
        }
    }

    // Closing the action mode clears the pending deletion selection, and its delete button submits
    // that selection to the view model.
    private val actionModeHelper = ContextActionModeCallback(
        onDestroyActionMode = {
            data.deletionState.clear()
        },
        onDeleteClicked = {
            data.deletionState.submit()
        }
    )
    // Stays null until the options menu is created, so renderState skips the visibility update for
    // any state that arrives before the menu exists.
    private var menuItem: MenuItem? = null

    // The clicked item is not inspected; every click opens quality settings and is reported as
    // handled.
    private fun handleMenuItemClick(item: MenuItem): Boolean {
        findNavController().navigate(R.id.to_quality_settings)
        return true
    }

    // Each group is flattened into its header followed by its items. For example, groups of 2 and
    // 3 items produce 7 entries: header, 2 items, header, 3 items. Each header carries the current
    // selection-mode flag.
    private fun renderState(state: DownloadScreenState) {
        menuItem?.isVisible = state.hasSelection
        actionModeHelper.updateActionMode(view, state.selectionState)
        var items = state.selectionState.groups
            .flatMap {
                listOf(HeaderItem(it, state.selectionState.isSelectionMode)) + it.items
            }
        adapter.submitItems(items)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Log.debugFor(this, "[obs] DownloadsFragment onCreateOptionsMenu")
        inflater.inflate(R.menu.downloads, menu)
        val item = menu.findItem(R.id.action_selection)
        // Before the first state arrives the menu item stays hidden; any other content type throws
        // ClassCastException here.
        item.isVisible = (data.stateHandler.stateFlow.value.content as DownloadScreenState?)?.hasSelection == true
        item.setOnMenuItemClickListener { handleMenuItemClick(it) }
        menuItem = item
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        // Ends the contextual action mode before the view is torn down, so it does not outlive the
        // view it was started on.
        actionModeHelper.finish()
        super.onDestroyView()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setHasOptionsMenu(true)
        binding.list.adapter = adapter
        binding.list.disableItemAnimations()
        // As a navigation page, the screen hides its own toolbar and also disables toolbar
        // handling and insets; see isToolbarEnabled and shouldApplyInsets.
        binding.toolbarNoAppActionBar.isGone = navArgs.isNavigationPage
        dialogHelper = ScreenDialogsHolder(requireActivity(), this)
        // dialogHelper must already be assigned here because the handler keeps it. Playback opens
        // the player overlay with the downloaded content and autoplay on; if there is no main
        // activity or router, nothing happens.
        downloadsActionHandler = DownloadsActionHandler(
            dialogHelper,
            resources,
            { identity: ContentIdentity ->
                mainActivity?.router?.setPlayerOverlay(
                    PlayerOverlayArguments(
                        initialContent = PlayerInitialContent.Downloaded(identity),
                        autoplay = true
                    )
                )
            },
            data::deleteDownload,
            ::goToContent,
            data::refreshExpirationDate,
        )
    }

    override fun observeData() {
        super.observeData()
        // The page state view follows the view lifecycle. Its trailing callback navigates one step
        // up, and bindToLifecycle decides when that callback is invoked.
        binding.pageState.bindToLifecycle(
            viewLifecycleOwner,
            data.stateHandler,
        ) {
            findNavController().navigate(R.id.up)
        }

        data.stateHandler.contentFlow.collectWhenResumed {
            renderState(it)
        }
        // The system UI handler is passed only when the screen is not a navigation page; otherwise
        // null is given.
        data.deletionState.showUndoSnackbar(
            this,
            navArgs.isNavigationPage,
            if (navArgs.isNavigationPage) null else mainActivity?.systemUiHandler,
        )

        // One-off UI events from the view model are handed to the action handler, which decides
        // what each one shows or triggers.
        data.state.collectWhenResumed {
            downloadsActionHandler.invoke(it)
        }
    }

    override val isToolbarEnabled: Boolean get() = !navArgs.isNavigationPage

    override val toolbar: Toolbar
        get() = binding.toolbarNoAppActionBar

    override val shouldApplyInsets: Boolean get() = !navArgs.isNavigationPage

    // Maps each DownloadsUiEvent to a single reaction. It holds only the injected callbacks and
    // dialog holder, so it has no state of its own between events.
    class DownloadsActionHandler(
        private val dialogHelper: ScreenDialogsHolder,
        private val resources: Resources,
        private val doPlayOffline: (ContentIdentity) -> Unit,
        val doDeleteDownloadItem: (String) -> Unit,
        val goToContent: (ContentIdentity) -> Unit,
        val doRefreshExpirationDate: (DownloadItem) -> Unit,
    ) {
        fun invoke(action: DownloadsUiEvent) {
            when (action) {
                is Empty ->
                    dialogHelper.notifyIfWiFiUnavailable(resources)
                is ItemWithIdentityAction -> {
                    // The identity may be null; in that case the dialog's second action does
                    // nothing, while deleting the item still works.
                    val (item, identity) = action.itemWithIdentity
                    dialogHelper.showUnavailableForUser(
                        {
                            doDeleteDownloadItem(item.id)
                        },
                        {
                            identity?.let { goToContent(it) }
                        }
                    )
                }
                is DownloadItemAction ->
                    dialogHelper.showExpiredDialogFor(
                        action.downloadItem.info,
                        {
                            doRefreshExpirationDate(action.downloadItem)
                        }
                    )
                is DownloadItemClick ->
                    dialogHelper.showExpiredAndCannotConnectDialogFor(
                        action.downloadItem.info,
                        {
                            doDeleteDownloadItem(action.downloadItem.id)
                        }
                    )
                is DownloadItemCancel ->
                    dialogHelper.showExpiredAndCannotConnectDialogFor(
                        action.downloadItem.info,
                        {
                            doDeleteDownloadItem(action.downloadItem.id)
                        }
                    )
                is ContentAction ->
                    doPlayOffline(action.contentIdentity)
            }
        }
    }
}
