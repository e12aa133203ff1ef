/*
 * Joins named items with slug support and takes each diff id from the slug resolver.
 */
package com.talnemex.common.features.downloads

import com.talnemex.difflist.SluggableItem

interface DownloadContentItem : ContentNamedItem, SluggableItem {
    fun getDiffId(): String = SluggableItem.SlugDefaults.resolveSlug(this)
}
