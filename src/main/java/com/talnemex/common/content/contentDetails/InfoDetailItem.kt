/*
 * A titled value row whose id is the title and value concatenated.
 */
package com.talnemex.common.content.contentDetails

import com.talnemex.difflist.Identifiable

data class InfoDetailItem(
    val title: String,
    val value: String
) : Identifiable {
    override val id: String = title + value
}
