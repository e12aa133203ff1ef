/*
 * A single shared content element whose id is always "empty".
 */
package com.talnemex.common.content.base

import com.talnemex.difflist.Identifiable

object EmptyItem : Identifiable, ContentElement {
    override val id: String get() = "empty"
}
