/*
 * Extends Identifiable with a contentName string that implementers must supply.
 */
package com.talnemex.common.features.downloads

import com.talnemex.difflist.Identifiable

interface ContentNamedItem : Identifiable {
    val contentName: String
}
