package com.talnemex.smartphone.screens.programDetails

// Maps a list position to the key of the item at that position.
class ItemKeyAt<T : Any>(
    private val key: Function1<T, Any?>,
    private val items: List<T>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        return item(index)
    }

    /**
     * Throws when the index is outside the list; the lazy list is expected to pass only valid
     * positions.
     */
    fun item(index: Int): Any? = key.invoke(items[index])
}
