/*
 * Shows one storage's capacity: used and total space in gigabytes, a two-layer progress bar, and
 * the space this app's downloads take. Sizes are converted from byte counts through DownloadSize.
 * The header text does not depend on the item, so it is formatted once in init.
 */
package com.talnemex.smartphone.screens.downloads.settings

import res.StringRes
import android.view.View
import android.widget.TextView
import app.ui.binding.DownloadsStorageItemBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.talnemex.common.offline.DownloadSize
import com.talnemex.common.utils.BindingViewHolder

class DownloadsStorageViewHolder(itemView: View) :
    BindingViewHolder<DownloadsStorageItemBinding, DownloadsStorageItem>(DownloadsStorageItemBinding.bind(itemView)) {

    private val yourDownloadsHeader: TextView = binding.yourDownloadsHeader
    private val storageName: TextView = binding.storageName
    private val usedSpaceLabel: TextView = binding.usedSpaceLabel
    private val totalSpaceLabel: TextView = binding.totalSpaceLabel
    private val usedSpaceProgress: LinearProgressIndicator = binding.usedSpaceProgress
    /**
     * This is the same view as yourDownloadsHeader, because both fields read
     * binding.yourDownloadsHeader.
     */
    private val yourDownloadsHeaderLabel: TextView = binding.yourDownloadsHeader
    private val yourDownloadsLabel: TextView = binding.yourDownloadsLabel

    init {
        yourDownloadsHeader.text = resources.getString(
            StringRes.yourDownloadsHeaderFormat,
            resources.getString(StringRes.yourDownloadsHeaderArg)
        )
    }

    override fun bindItem(wrapper: DownloadsStorageItem) {
        val storageInfo = wrapper.storageInfo
        // Counts all space used on the storage, not only this app's; 64 GB total with 16 GB free
        // gives 48 GB used.
        val usedBytes = storageInfo.totalBytes - storageInfo.freeBytes
        val usedSpace = DownloadSize.fromBytes(usedBytes)
        val totalSpace = DownloadSize.fromBytes(storageInfo.totalBytes)
        val yourDownloadsSize = DownloadSize.fromBytes(storageInfo.usedByAppBytes).megabytes

        usedSpaceLabel.text = resources.getString(StringRes.sizeGigabytesFormat, usedSpace.gigabytes)
        totalSpaceLabel.text = resources.getString(StringRes.sizeGigabytesFormat, totalSpace.gigabytes)
        // Keeps the percentage divisions below from dividing by zero.
        if (storageInfo.totalBytes == 0L) {
            usedSpaceProgress.progress = 0
            usedSpaceProgress.secondaryProgress = 0
        } else {
            // Primary progress is the app's share and secondary progress is all used space, both
            // in whole percent. Multiplying before dividing keeps integer precision: 2 of 64 gives
            // 200/64 = 3, while 2/64*100 gives 0.
            usedSpaceProgress.progress = (100 * storageInfo.usedByAppBytes / storageInfo.totalBytes).toInt()
            usedSpaceProgress.secondaryProgress = (100 * usedBytes / storageInfo.totalBytes).toInt()
        }
        storageName.setText(storageInfo.type.getLabelRes())
        // Both download rows are hidden unless the app's usage in megabytes is above zero.
        yourDownloadsLabel.visibility =
            if (yourDownloadsSize > 0) View.VISIBLE else View.GONE
        yourDownloadsHeaderLabel.visibility =
            if (yourDownloadsSize > 0) View.VISIBLE else View.GONE
        yourDownloadsLabel.text = resources.getString(StringRes.yourDownloadsSizeFormat, yourDownloadsSize)
    }
}
