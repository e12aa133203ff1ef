/*
 * Models three ways to show playback options: a grid of icon rows, a checkable list, or a quality
 * list with nullable active and auto entries.
 */
package app.difflist.items

sealed class PlaybackOptionsState {

    data class GridState(
        val options: List<ListItem.IconItem>
    ) : PlaybackOptionsState()


    data class SelectableState(
        val options: List<ListItem.CheckedItem>
    ) : PlaybackOptionsState()


    data class QualityOptionsList(
        val qualities: List<ListItem.CheckedItem>,
        val activeOption: ListItem.CheckedItem?,
        val autoOption: ListItem.CheckedItem?
    ) : PlaybackOptionsState()
}
