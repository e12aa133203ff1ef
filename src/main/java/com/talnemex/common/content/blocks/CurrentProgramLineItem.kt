/*
 * Row for a channel's current program, holding a title and optional channel and event details.
 */
package com.talnemex.common.content.blocks

import collections.CollectionWrappers
import collections.ImmutableItems
import com.talnemex.common.content.base.ContentRow
import com.talnemex.common.content.channels.ChannelDetailsItem
import com.talnemex.common.content.events.items.RawEventItem
import com.talnemex.difflist.Identifiable

data class CurrentProgramLineItem(
    val title: String,
    val channelItem: ChannelDetailsItem?,
    val eventItem: RawEventItem?
) : ContentRow {
    /**
     * The row takes the channel's id, and has no id of its own when channelItem is null.
     */
    override val id: String
        get() = channelItem?.id ?: ""

    /**
     * The list is built once, at construction, and its single item is this row.
     */
    override val items: ImmutableItems<Identifiable> = CollectionWrappers.immutableListOf(this)
}
