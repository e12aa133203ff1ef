/*
 * Binds a downloaded series card with a fixed series icon, its title, its preview and a line of
 * episode counts.
 */
package downloads.ui

import android.view.View
import app.ui.binding.DownloadCardBinding
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.formatText
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import res.DrawableRes
import res.StringRes

class DownloadedSeasonViewHolder(
    root: View, onItemClick: ((DownloadListItem.Series) -> Unit)? = null,
) : BindingViewHolder<DownloadCardBinding, DownloadListItem.Series>(
    DownloadCardBinding.bind(root), onItemClick
) {

    init {
        binding.downloadProgress.setVisible(false)
        binding.subtitle.setVisible(false)
        binding.icon.setImageResource(DrawableRes.ic_series)
    }

    override fun bindItem(item: DownloadListItem.Series) {
        binding.title.text = item.name
        binding.preview.setImageSource(item.preview)
        // Unavailable episodes take priority. With 2 unavailable and 5 downloaded, only the
        // unavailable count of 2 is shown; the downloaded count appears only when none are
        // unavailable.
        if (item.unavailableEpisodesCount == 0) {
            binding.info.formatText(StringRes.downloaded_episodes_count, item.downloadedEpisodesCount)
        } else {
            binding.info.formatText(StringRes.unavailable_episodes_count, item.unavailableEpisodesCount)
        }
    }
}
