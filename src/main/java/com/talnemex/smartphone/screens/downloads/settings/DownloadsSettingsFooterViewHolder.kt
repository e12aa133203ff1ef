/*
 * Binds a DownloadsSettingsFooter to the footer layout and passes taps back through the three
 * constructor callbacks. The listeners are attached once in init. Each bindItem call refreshes the
 * labels, the switch and the visibility of the storage row from the new footer. The switch
 * listener reads the currently bound item, so it depends on bindItem having run.
 */
package com.talnemex.smartphone.screens.downloads.settings

import res.StringRes
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.DownloadsSettingsFooterBinding
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.composable.widgets.SwitchComposeView

class DownloadsSettingsFooterViewHolder(
    itemView: View,
    onQualitySelectionClick: () -> Unit,
    selectWiFiOnly: (Boolean) -> Unit,
    onStorageSelectionClicked: () -> Unit
) : BindingViewHolder<DownloadsSettingsFooterBinding, DownloadsSettingsFooter>(DownloadsSettingsFooterBinding.bind(itemView)) {

    private val qualityContainer: LinearLayout = binding.downloadQualityContainer
    private val qualityLabel: TextView = binding.downloadQualityLabel
    private val wifiOnlyLabel: TextView = binding.wifiOnlyLabelEnabled
    private val wifiOnlySwitch: SwitchComposeView = binding.wifiOnlySwitch
    private val storageContainer: LinearLayout = binding.downloadSelectedStorageContainer
    private val storageLabel: TextView = binding.downloadSelectedStorageLabel

    init {
        qualityContainer.setOnClickListener {
            onQualitySelectionClick()
        }
        wifiOnlySwitch.setOnCheckedChangeListener {
            // Only report changes that differ from the bound item's state.
            item?.let { currentItem ->
                if (it != currentItem.wifiOnly) {
                    // When no item has been bound yet, item is null and the change is dropped.
                    selectWiFiOnly(it)
                }
            }
        }
        storageContainer.setOnClickListener {
            onStorageSelectionClicked()
        }
    }

    override fun bindItem(item: DownloadsSettingsFooter) {
        // The label is picked from the same flag as the switch, so the two always agree after a
        // bind.
        wifiOnlyLabel.setText(if (item.wifiOnly) StringRes.wifiOnlyEnabled else StringRes.wifiOnlyDisabled)
        // If assigning checked fires the listener, the equal-value check above drops it, so
        // binding does not report a change.
        wifiOnlySwitch.checked = item.wifiOnly
        qualityLabel.setText(item.quality.titleRes)
        storageContainer.setVisible(item.shouldShowStorageOptions)
        // The label is updated even while the container is hidden, so it is already current if a
        // later footer shows the row.
        storageLabel.setText(item.preferredStorageType.getLabelRes())
    }
}
