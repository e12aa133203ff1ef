/*
 * Maps each row view to a new DownloadedTitleViewHolder, which serves as the holder for
 * DownloadListItem.Audioshow rows in the downloads list.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import downloads.ui.DownloadedTitleViewHolder

internal object DownloadsAudioshowHolderFactory : (View) -> DiffListViewHolder<DownloadListItem.Audioshow> {
    override operator fun invoke(view: View) = DownloadedTitleViewHolder(view)
}
