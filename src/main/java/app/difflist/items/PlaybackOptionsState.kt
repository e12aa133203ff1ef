package app.difflist.items

sealed class PlaybackOptionsState {

    data class GridState(
        val options: List<ListItem.WithIcon>
    ) : PlaybackOptionsState()


    data class SelectableState(
        val options: List<ListItem.WithCheckedButton>
    ) : PlaybackOptionsState()


    /**
     * Active and auto options may be null when there is nothing to mark.
     */
    data class QualityOptionsList(
        val qualities: List<ListItem.WithCheckedButton>,
        val activeOption: ListItem.WithCheckedButton?,
        val autoOption: ListItem.WithCheckedButton?
    ) : PlaybackOptionsState()
}
