/*
 * Holds UI state for a list: an immutable item list plus a loading flag.
 */
package app.paging

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

data class ItemsListState<T>(
    val items: ImmutableList<T>,
    val isLoading: Boolean
) {
    companion object Factory {
        /**
         * Defaults isLoading to true; the plain empty list goes through the List constructor.
         */
        fun <T> empty(isLoading: Boolean = true) = ItemsListState<T>(
            items = emptyList<T>(),
            isLoading = isLoading
        )
    }

    /**
     * Secondary constructor wraps a plain list as an immutable list before storing it.
     */
    constructor(items: List<T>, isLoading: Boolean) : this(items = items.toImmutableList(), isLoading = isLoading)

    /**
     * Maps every item and keeps the loading flag; the mapped List goes back through the secondary
     * constructor.
     */
    fun <R> map(transform: (T) -> R): ItemsListState<R> = ItemsListState(
        items = items.map(transform),
        isLoading = isLoading
    )
}
