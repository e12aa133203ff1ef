/*
 * Group entry with a title and item count, identified by its id.
 */
package com.talnemex.common.player.related

import com.talnemex.difflist.Identifiable

data class ContentGroup(override val id: String, val title: String, val itemsCount: Int) :
    Identifiable
