package collections

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * The immutable list that content rows, banners and states hold their items in (stable for Compose).
 */
typealias ImmutableItems<T> = ImmutableList<T>

fun <T> Iterable<T>.wrap(): ImmutableItems<T> = toImmutableList()

fun <T> Iterable<T>.toCollectionImmutable(): ImmutableItems<T> = toImmutableList()

fun <T> Iterable<T>.toImmutableItems(): ImmutableItems<T> = toImmutableList()

object CollectionWrappers {
    fun <T> wrap(items: Iterable<T>): ImmutableItems<T> = items.toImmutableList()

    fun <T> toImmutableList(items: Iterable<T>): ImmutableItems<T> = items.toImmutableList()

    fun <T> immutableListOf(vararg items: T): ImmutableItems<T> = persistentListOf(*items)
}
