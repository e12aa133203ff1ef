/*
 * Pairs a block with a card layout type. Every instance has the id "has_more", so id lookups in
 * ContentRow cannot tell two of them apart.
 */
package com.talnemex.common.content.base

import com.talnemex.common.content.blocks.BlockItem
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.difflist.Identifiable

data class HasMoreItem(
    val cardLayoutType: CardLayoutType,
    val blockItem: BlockItem
) : Identifiable, ContentElement {
    override val id: String get() = "has_more"
}
