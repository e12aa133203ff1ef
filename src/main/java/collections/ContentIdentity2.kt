package collections

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * The immutable list that content rows, banners and states hold their items in (stable for Compose).
 */
typealias ContentIdentity2<T> = ImmutableList<T>

fun <T> Iterable<T>.wrap(): ContentIdentity2<T> = toImmutableList()

fun <T> Iterable<T>.toCollectionImmutable(): ContentIdentity2<T> = toImmutableList()

fun <T> Iterable<T>.toContentIdentity2(): ContentIdentity2<T> = toImmutableList()

object CollectionWrappers {
    fun <T> wrap(items: Iterable<T>): ContentIdentity2<T> = items.toImmutableList()

    fun <T> toImmutableList(items: Iterable<T>): ContentIdentity2<T> = items.toImmutableList()

    fun <T> immutableListOf(vararg items: T): ContentIdentity2<T> = persistentListOf(*items)
}
