/*
 * Shows download settings as a list of storage rows followed by one footer, rebuilt from each
 * non-null state the view model emits. The latest state is kept so that footer clicks can open a
 * bottom-sheet selection dialog for either download quality or storage. Picking an entry in that
 * dialog forwards the choice to the view model. Both dialogs go through the single dialog holder
 * created in initView, so that holder must exist before any footer click is handled.
 */
package com.talnemex.smartphone.screens.downloads.settings

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import res.LayoutIds
import app.recyclerview.disableItemAnimations
import databinding.FragmentDownloadSettingsBinding
import com.talnemex.common.dialog.ScreenDialogsHolder
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.features.player.holders.QualityDownloadBottomBarHolder
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import databinding.QualityDownloadBottomBarBinding
import states.SelectionDialogState
import toothpick.ktp.KTP

/**
 * The view model gets a Toothpick sub-scope opened from the root scope and keyed by the view
 * model's class.
 */
class DownloadSettingsFragment :
    MvvmDiFragment<FragmentDownloadSettingsBinding, DownloadSettingsViewModel>(
        createViewBinding = FragmentDownloadSettingsBinding::inflate,
        dataClass = DownloadSettingsViewModel::class,
        createViewModel = {
            DownloadSettingsViewModel(
                KTP.openRootScope().openSubScope(DownloadSettingsViewModel::class.java)
            )
        }
    ) {

    private lateinit var dialogHolder: ScreenDialogsHolder
    // Stays null until the first non-null emission; both dialog openers return without showing
    // anything while it is null.
    private var state: DownloadSettingsState? = null

    // The footer holder gets three callbacks in order: the quality-row click, the Wi-Fi-only
    // toggle (its value goes straight to the view model), and the storage-row click.
    private val adapter = DiffAdapter.create {
        register<DownloadsStorageItem>(LayoutIds.DOWNLOADS_STORAGE_ITEM) { parent ->
            DownloadsStorageViewHolder(parent)
        }
        register<DownloadsSettingsFooter>(LayoutIds.DOWNLOADS_SETTINGS_FOOTER) { parent ->
            DownloadsSettingsFooterViewHolder(
                parent,
                { showQualitySelection() },
                { viewModel.setWifiOnly(it) },
                { showStorageSelection() }
            )
        }
    }

    override val toolbar: Toolbar
        get() = binding.toolbarNoAppActionBar

    override val shouldApplyInsets: Boolean
        get() = true

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // dialogHolder is lateinit, so a dialog opened before this line runs would throw.
        dialogHolder = ScreenDialogsHolder(requireActivity(), this)
        with(binding.list) {
            adapter = this@DownloadSettingsFragment.adapter
            disableItemAnimations()
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // Null emissions are skipped, so the list keeps its last items until a real state arrives.
        viewModel.state.collectWhenStarted {
            if (it != null) applyState(it)
        }
    }

    private fun applyState(newState: DownloadSettingsState) {
        state = newState
        // The storages come first and the footer is always appended last, so two storages give
        // three items.
        val items = newState.storages.map { storage ->
            DownloadsStorageItem(storage)
        } + DownloadsSettingsFooter.create(newState)
        adapter.setItems(items)
    }

    private fun showQualitySelection() {
        // Each enum entry becomes a row, and only the entry equal to the current quality is marked
        // selected.
        val current = state?.quality ?: return
        val items = DownloadQuality.entries.map { quality ->
            SelectionDialogState.SelectionItem(
                selected = quality == current,
                title = requireContext().getString(quality.titleRes),
                onSelected = { viewModel.selectQuality(quality) }
            )
        }
        // The sheet's holder receives a callback that hides the dialog through the same holder.
        dialogHolder.showOrUpdateBottomSheet(
            state = SelectionDialogState(items),
            layoutRes = LayoutIds.QUALITY_DOWNLOAD_BOTTOM_BAR,
            stateClass = SelectionDialogState::class,
            isForceCreate = false,
            onDismiss = null,
            skipCollapsedState = false
        ) { view ->
            QualityDownloadBottomBarHolder(
                QualityDownloadBottomBarBinding.bind(view),
                { dialogHolder.hide() }
            )
        }
    }

    private fun showStorageSelection() {
        val currentState = state ?: return
        val currentType = currentState.preferredStorage
        // Rows are marked selected by storage type, not by identity, so every storage whose type
        // matches the preferred type is shown as selected.
        val items = currentState.storages.map { storage ->
            SelectionDialogState.SelectionItem(
                selected = storage.type == currentType,
                title = requireContext().getString(storage.type.getLabelRes()),
                onSelected = { viewModel.selectStorage(storage) }
            )
        }
        // This reuses the quality sheet's layout and holder, so both choices render with the same
        // selection UI.
        dialogHolder.showOrUpdateBottomSheet(
            state = SelectionDialogState(items),
            layoutRes = LayoutIds.QUALITY_DOWNLOAD_BOTTOM_BAR,
            stateClass = SelectionDialogState::class,
            isForceCreate = false,
            onDismiss = null,
            skipCollapsedState = false
        ) { view ->
            QualityDownloadBottomBarHolder(
                QualityDownloadBottomBarBinding.bind(view),
                { dialogHolder.hide() }
            )
        }
    }
}
