/*
 * Creates a chunk with no items and no next, previous or total metadata.
 */
package app.paging

fun <TParams, TItem> empty() =
    ItemsChunk<TParams, TItem>(emptyList())
