package utils

/**
 * The items at the given indices, in the order of the indices; indices outside the list are
 * skipped.
 */
fun <T> List<T>.getItemsByIndices(indices: Iterable<Int>): List<T> =
    indices.filter { it in this.indices }.map { this[it] }

/**
 * The items from position first to position last (both included), cut to the list's bounds.
 */
fun <T> List<T>.getItemsWithIndices(first: Int, last: Int): List<T> =
    filterIndexed { index, _ -> index in first..last }
