/*
 * Builds trailer view holders for a diff list. Each item view gets the width of one extra-videos
 * grid column, and clicking a trailer asks the fragment to play it.
 */
package com.talnemex.smartphone.screens.contentDetails

import res.LayoutSpec
import android.view.View
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.setGridColumnWidth
import com.talnemex.common.player.PlayerOverlayArguments
import com.talnemex.common.player.states.PlayerInitialContent

private class TrailerViewHolderFactory(
    private val fragment: VodContentDetailsFragment
) : Function2<Unit, View, DiffListViewHolder<*>> {
    override fun invoke(scope: Unit, itemView: View): DiffListViewHolder<*> {
        itemView.setGridColumnWidth(LayoutSpec.extraVideosColumns)
        return TrailerItemViewHolder(itemView) {
            // The overlay's initial content names the trailer by its parent identity and its own
            // id, and autoplay is set to true.
            fragment.playTrailerFor(
                PlayerOverlayArguments(
                    PlayerInitialContent.Trailer(it.parentIdentity, it.id),
                    autoplay = true
                )
            )
        }
    }

}
