/*
 * Binds a downloaded episode row with its title, preview, a size-and-quality line or a not-allowed
 * message, an expiry countdown and an access warning. Progress and subtitle are hidden once at
 * creation because bindItem never touches them. The expiry block runs before the access block, so
 * an access error text replaces any countdown in expireInfo and also forces it visible.
 */
package downloads.ui

import android.view.View
import app.ui.binding.DownloadedEpisodeBinding
import com.talnemex.common.content.base.getErrorRes
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.common.helpers.time.DurationFormatter
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.formatText
import com.talnemex.kotlin.extensions.view.resText
import com.talnemex.smartphone.screens.downloads.list.DownloadItemWithAccess
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import res.StringRes
import java.util.Date

class DownloadedEpisodeViewHolder(
    root: View, onItemClick: ((DownloadItemWithAccess) -> Unit)? = null,
) : BindingViewHolder<DownloadedEpisodeBinding, DownloadItemWithAccess>(
    DownloadedEpisodeBinding.bind(root), onItemClick
) {

    init {
        binding.downloadProgress.visibility = View.GONE
        binding.subtitle.visibility = View.GONE
    }

    override fun bindItem(item: DownloadItemWithAccess) {
        // Assumes this holder is only bound to episode entries; any other DownloadListItem throws
        // ClassCastException.
        val episode = item.item as DownloadListItem.Episode

        binding.title.text = episode.name

        binding.preview.setImageSource(episode.item.preview)
        // When the download is allowed, a missing quality falls back to LOW's short title and a
        // null size becomes an empty string in the info line.
        episode.item.info.isAllowed.let {
            if (it) {
                val quality = resources.getString(
                    episode.item.quality?.shortTitleRes ?: DownloadQuality.LOW.shortTitleRes
                )

                val size = episode.item.info.size?.formatSize(resources).orEmpty()

                binding.info.formatText(StringRes.episode_download_info, size, quality)
            } else {
                binding.info.resText(StringRes.download_not_allowed)
            }
        }

        // Expire Text Info
        binding.expireInfo.visibility = View.GONE
        // The countdown appears only for an expiry still in the future. A past or missing date
        // leaves expireInfo hidden by the reset just above, which matters because holders are
        // reused.
        episode.item.info.accessItem?.expiresAt?.let { expiredAt ->
            if (expiredAt.after(Date())) {
                binding.expireInfo.text =
                    DurationFormatter.formatUntil(resources, expiredAt.time, false)
                binding.expireInfo.visibility = View.VISIBLE
            }
        }

        // Access Errors
        val isExpired = item.accessItem?.allowed == true
        // isExpired is true only when accessItem exists and reports allowed. A null accessItem
        // counts as not allowed, so the warning is shown.
        binding.expireWarning.visibility = if (isExpired) View.GONE else View.VISIBLE
        if (!isExpired) {
            // This overwrites any countdown text set above. If getErrorRes returns null, the text
            // set earlier stays as it is.
            getErrorRes(item.accessItem)?.let {
                binding.expireInfo.text = resources.getString(it)
            }
        }

        // When access is not allowed, expireInfo is always shown; otherwise the expiry block decides.
        if (!isExpired) binding.expireInfo.visibility = View.VISIBLE
    }
}
