/*
 * Binds a section header in the downloads list. It titles the header by season number or by
 * completed versus active downloads, and shows a delete mark while in selection mode.
 */
package downloads.ui

import android.view.View
import app.ui.binding.DownloadsSelectionBinding
import com.talnemex.common.features.selection.Downloads
import com.talnemex.common.features.selection.DownloadsType
import com.talnemex.common.features.selection.Season
import com.talnemex.common.utils.BindingViewHolder
import header.HeaderItem
import header.isSelected
import res.StringRes

class DownloadsSelectionViewHolder(
    root: View, onItemClick: (HeaderItem<*>) -> Unit,
) : BindingViewHolder<DownloadsSelectionBinding, HeaderItem<*>>(
    DownloadsSelectionBinding.bind(root), onItemClick
) {

    override fun bindItem(item: HeaderItem<*>) = with(binding) {
        // The header accepts taps only in selection mode.
        itemView.isClickable = item.isSelectionMode
        val selectionGroup = item.group.type
        // For any other group type the title is not set, so it keeps its previous text.
        when (selectionGroup) {
            is Season ->
                title.text = resources.getString(StringRes.season_number, selectionGroup.seasonNum.toString())
            is Downloads ->
                title.setText(
                    if (selectionGroup.type == DownloadsType.COMPLETED) StringRes.completed_downloads
                    else StringRes.active_downloads
                )
            else -> Unit
        }
        // Outside selection mode null is passed, so the mark is hidden. Inside it, the header's
        // selection state picks the checked or unchecked drawable.
        val selected = if (!item.isSelectionMode) null else item.isSelected()

        DeleteMarkPresenter.bindDeleteMark(selected, deleteMark)
    }
}
