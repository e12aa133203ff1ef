/*
 * Pairs a title with an id so it can be used as an Identifiable item.
 */
package com.talnemex.common.features.blocks

import com.talnemex.difflist.Identifiable

data class BlockTitle(override val id: String, val title: String) : Identifiable
