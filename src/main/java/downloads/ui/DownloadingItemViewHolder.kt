/*
 * Binds a card for an item that is still downloading. It is generic over DownloadItem, so one
 * holder serves movies, episodes and audio show parts. The overridden bindItem hands off to a
 * private extension, which reads the item's info to drive the progress bar, the status icon, the
 * status text with its percentage, and the error styling.
 */
package downloads.ui

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.DownloadCardBinding
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.libcommonutils.theme.getThemeColor
import com.talnemex.smartphone.util.getStatusIconRes
import com.talnemex.smartphone.util.getStatusTextRes
import res.AttrIds
import res.CommonColorResources

class DownloadingItemViewHolder<T : DownloadItem>(
    root: View, onItemClick: ((T) -> Unit)? = null,
) : BindingViewHolder<DownloadCardBinding, T>(DownloadCardBinding.bind(root), onItemClick) {

    /**
     * JvmName is needed because this extension would otherwise compile to bindItem(DownloadItem),
     * the same JVM signature as the erased override bindItem(T).
     */
    @JvmName("bindDownloadItem")
    private fun DownloadItem.bindItem() = with(binding) {
        val item = this@bindItem
        preview.setImageSource(item.preview)
        title.text = item.name
        // This when has no else branch, so these three cases must cover every DownloadItem. A new
        // subtype will fail to compile here until a case is added.
        subtitle.text = when (item) {
            is DownloadItem.Movie -> item.genre
            is DownloadItem.Episode -> item.subtitle(resources)
            is DownloadItem.AudioShowPart -> item.partTitle(resources)
        }

        val downloadInfo = item.info

        downloadProgress.setVisible(downloadInfo.isActive)
        downloadProgress.progress = downloadInfo.percentsDownloaded

        // A disallowed download and the ERROR state both show the error mark and paint the info
        // text in the theme error color, with red as the fallback.
        val networkUnavailable = !downloadInfo.isAllowed
        error.setVisible(networkUnavailable || downloadInfo.state == DownloadInfo.State.ERROR)
        icon.setImageResource(downloadInfo.getStatusIconRes())
        // The status text and the percentage are joined by a space. A status text S with 40
        // percent downloaded gives "S 40%".
        info.text = resources.getString(downloadInfo.getStatusTextRes()).let {
            listOf(it, "${downloadInfo.percentsDownloaded}%").joinToString(" ")
        }
        info.setTextColor(
            if (networkUnavailable || downloadInfo.state == DownloadInfo.State.ERROR)
                info.context.theme.getThemeColor(AttrIds.errorColor, Color.RED)
            else
                ContextCompat.getColor(info.context, CommonColorResources.info_text)
        )
    }

    override fun bindItem(item: T) {
        item.bindItem()
    }
}
