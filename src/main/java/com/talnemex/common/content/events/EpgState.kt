/*
 * Snapshot of the EPG screen: the channel list, the selected channel's details, and its index,
 * which EpgViewModel clamps into the list.
 */
package com.talnemex.common.content.events

import com.talnemex.common.content.channels.ChannelDetailsItem
import com.talnemex.common.content.channels.ShortChannelItem
import kotlinx.collections.immutable.ImmutableList

data class EpgState(val channels: ImmutableList<ShortChannelItem>,
                    val channelDetails: ChannelDetailsItem,
                    val channelIndex: Int)
