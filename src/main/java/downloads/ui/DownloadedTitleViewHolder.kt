/*
 * Binds an audio show card with only its cover and name. This holder never sets the subtitle or
 * info views.
 */
package downloads.ui

import android.view.View
import app.ui.binding.DownloadCardBinding
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setVisible
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem

class DownloadedTitleViewHolder(
    root: View,
    onItemClick: ((DownloadListItem.Audioshow) -> Unit)? = null,
) : BindingViewHolder<DownloadCardBinding, DownloadListItem.Audioshow>(
    DownloadCardBinding.bind(root), onItemClick
) {

    /**
     * The progress bar and type icon are hidden once at creation, since bindItem never changes
     * them.
     */
    init {
        binding.downloadProgress.setVisible(false)
        binding.icon.setVisible(false)
    }

    override fun bindItem(item: DownloadListItem.Audioshow) {
        binding.preview.setImageSource(item.cover)
        binding.title.text = item.name
    }
}
