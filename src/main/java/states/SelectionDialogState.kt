package states

import com.talnemex.difflist.Identifiable

/**
 * A bottom sheet of options of which one is selected (QualityDownloadBottomBarHolder): the download
 * quality or the storage on the download settings screen.
 */
data class SelectionDialogState(val items: List<SelectionItem>) {

    data class SelectionItem(
        val selected: Boolean,
        val title: String,
        val onSelected: () -> Unit
    ) : Identifiable {
        override val id: String
            get() = title
    }
}
