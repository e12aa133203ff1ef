/*
 * Creates a new DownloadingItemViewHolder for each row view, with its type argument fixed to
 * DownloadItem.AudioShowPart so it matches the declared holder type.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.difflist.DiffListViewHolder
import downloads.ui.DownloadingItemViewHolder

internal object DownloadingAudioShowPartHolderFactory : (View) -> DiffListViewHolder<DownloadItem.AudioShowPart> {
    override operator fun invoke(view: View) = DownloadingItemViewHolder<DownloadItem.AudioShowPart>(view)
}
