/*
 * Binds a downloaded movie card with its preview, title, genre, an info line of size, quality and
 * expiry, and an error state. One derived flag, true when the movie is not playable or its access
 * has failed, drives both the error mark and the info text color.
 */
package downloads.ui

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.DownloadCardBinding
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.features.downloads.StorageTimeUtils
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.formatText
import com.talnemex.kotlin.extensions.view.resText
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.libcommonutils.theme.getThemeColor
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import res.AttrIds
import res.CommonColorResources
import res.StringRes

class DownloadedMovieViewHolder(
    root: View, onItemClick: ((DownloadListItem.Movie) -> Unit)? = null,
) : BindingViewHolder<DownloadCardBinding, DownloadListItem.Movie>(
    DownloadCardBinding.bind(root), onItemClick
) {

    init {
        binding.downloadProgress.setVisible(false)
        binding.icon.setVisible(false)
    }

    override fun bindItem(item: DownloadListItem.Movie) = with(binding) {
        val entry = item.item
        // For example, with isPlayable true but isAccessFailed true, this becomes false, so
        // networkUnavailable is true and the card shows the error.
        val isPlayable = entry.info.isPlayable && !entry.info.isAccessFailed
        val networkUnavailable = !isPlayable

        preview.setImageSource(entry.preview)
        title.text = entry.name
        subtitle.text = entry.genre

        error.setVisible(networkUnavailable)

        if (entry.info.isAllowed) {
            val quality = info.resources.getString(
                entry.quality?.shortTitleRes ?: DownloadQuality.LOW.shortTitleRes
            )

            val size = entry.info.size?.formatSize(info.resources).orEmpty()
            // The access-failed flag goes to formatDownloadDate together with the item's
            // expiresAt. Quality falls back to LOW, and a null size gives an empty string.
            val expire =
                StorageTimeUtils.formatDownloadDate(info.resources, item.expiresAt, entry.info.isAccessFailed)
            info.formatText(StringRes.movie_download_info, size, quality, expire)
        } else {
            info.resText(StringRes.download_not_allowed)
        }

        // The color is set on every bind in both branches, so a recycled card never keeps the
        // previous row's color. Red is used when the theme gives no errorColor.
        info.setTextColor(
            if (networkUnavailable)
                info.context.theme.getThemeColor(AttrIds.errorColor, Color.RED)
            else
                ContextCompat.getColor(info.context, CommonColorResources.info_text)
        )
    }
}
