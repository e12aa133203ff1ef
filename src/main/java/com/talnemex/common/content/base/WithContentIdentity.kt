/*
 * Combines the Identifiable string id with a ContentIdentity value.
 */
package com.talnemex.common.content.base

import com.talnemex.common.content.ContentIdentity
import com.talnemex.difflist.Identifiable

interface WithContentIdentity : Identifiable {
    override val id: String
    val identity: ContentIdentity
}
