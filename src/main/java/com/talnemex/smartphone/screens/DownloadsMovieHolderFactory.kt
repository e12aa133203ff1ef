/*
 * Maps each row view to a new DownloadedMovieViewHolder, which is the holder for
 * DownloadListItem.Movie rows in the downloads list.
 */
package com.talnemex.smartphone.screens

import android.view.View
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import downloads.ui.DownloadedMovieViewHolder

internal object DownloadsMovieHolderFactory : (View) -> DiffListViewHolder<DownloadListItem.Movie> {
    override operator fun invoke(view: View) = DownloadedMovieViewHolder(view)
}
