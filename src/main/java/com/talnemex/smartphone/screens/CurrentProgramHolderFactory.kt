/*
 * Builds the current-program row holder, whose lambda opens the channel details screen for the
 * row's channel.
 */
package com.talnemex.smartphone.screens

import ag.ViewIds
import android.view.View
import com.talnemex.common.content.blocks.CurrentProgramLineItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.channelDetails.ChannelDetailsFragmentArgs
import com.talnemex.smartphone.screens.main.Router
import kg.CurrentProgramViewHolder

internal class CurrentProgramHolderFactory(private val router: Router) : (Unit, View) -> DiffListViewHolder<CurrentProgramLineItem> {
    override fun invoke(receiver: Unit, itemView: View) = CurrentProgramViewHolder(itemView) {
        // Navigation happens only when both channelItem and its id are non-null; otherwise the
        // lambda does nothing.
        it.channelItem?.id?.let { id ->
            router.navController.navigate(ViewIds.channelDetails, ChannelDetailsFragmentArgs(id).toBundle())
        }
    }
}
