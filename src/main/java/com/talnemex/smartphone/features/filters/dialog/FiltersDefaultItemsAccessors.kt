/*
 * Adapters that turn per-item lambdas into index-based lambdas. The key and content-type accessors
 * fetch the item at an index from their list and pass it to the wrapped lambda. The default
 * accessor returns null for any item.
 */
package com.talnemex.smartphone.features.filters.dialog

object FiltersDefaultItemsAccessors {

    val instance = object : (Any?) -> Nothing? {

        override fun invoke(item: Any?): Nothing? = null
    }
}

class FiltersItemKeyAccessor(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    /**
     * items.get throws IndexOutOfBoundsException for an index outside 0 until items.size. The key
     * lambda must return a non-null value because the result type is Any.
     */
    fun getKeyAt(index: Int): Any {
        val value = items.get(index)
        return key.invoke(value)
    }

    override fun invoke(index: Int) = getKeyAt(index)
}

class FiltersItemContentTypeAccessor(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    fun getContentTypeAt(index: Int): Any? {
        val value = items.get(index)
        return contentType.invoke(value)
    }

    override fun invoke(index: Int) = getContentTypeAt(index)
}
