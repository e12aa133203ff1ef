package com.talnemex.smartphone.screens.programDetails

// Maps a list position to the content type of the item at that position.
class ItemContentTypeAt<T : Any>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return contentTypeAt(index)
    }

    /**
     * Throws when the index is outside the list, matching the key lookup, so both stay in step
     * with the same items list.
     */
    fun contentTypeAt(index: Int): Any? = contentType.invoke(items[index])
}
