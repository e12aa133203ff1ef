/*
 * Holds one Blocks page together with its untyped list of items.
 */
package com.talnemex.common.features.blocks

import com.talnemex.common.content.pages.dtos.PageItem

data class BlocksPageState(val page: PageItem.Blocks, val items: List<Any>)
