/*
 * Holds one page of items with parameters for the adjacent pages and an optional total count.
 */
package app.paging

data class ItemsChunk<TParams, TItem>(
    val items: List<TItem>,
    val nextChunkParams: TParams? = null,
    val possibleTotalCount: Int? = null,
    val prevChunkParams: TParams? = null
) {
    companion object ChunkMerger {
        /**
         * Joins both item lists in order, takes next's forward params and count, and keeps
         * previous's backward params.
         */
        fun <TParams, TItem> merge(previous: ItemsChunk<TParams, TItem>, next: ItemsChunk<TParams, TItem>): ItemsChunk<TParams, TItem> =
            next.copy(
                items = previous.items + next.items,
                prevChunkParams = previous.prevChunkParams
            )
    }

    /**
     * Drops items the transform maps to null, while all paging fields carry over unchanged.
     */
    fun <R> map(transform: (TItem) -> R?): ItemsChunk<TParams, R> = ItemsChunk(
        items = items.mapNotNull(transform),
        nextChunkParams = nextChunkParams,
        possibleTotalCount = possibleTotalCount,
        prevChunkParams = prevChunkParams
    )
}
