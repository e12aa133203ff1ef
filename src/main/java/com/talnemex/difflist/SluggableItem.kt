package com.talnemex.difflist

/**
 * Provides slug that may be used to identify item.
 */
interface SluggableItem : Identifiable {
    /**
     * Slug that may be null. In that case the item's id should be used.
     */
    val slug: String?

    object SlugDefaults {
        // A blank or null slug falls back to id, e.g. slug "  " gives id; a slug "News" gives
        // "news".
        fun resolveSlug(item: SluggableItem) = item.slug?.lowercase()?.takeIf { it.isNotBlank() } ?: item.id
    }
}
