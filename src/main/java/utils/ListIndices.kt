package utils

/**
 * The items at [indices], in their order, skipping indices outside the list.
 */
fun <T> List<T>.getItemsByIndices(indices: Iterable<Int>): List<T> =
    indices.filter { it in this.indices }.map { this[it] }

/**
 * The items whose index is in [first]..[last], clipped to the list.
 */
fun <T> List<T>.getItemsWithIndices(first: Int, last: Int): List<T> =
    getItemsByIndices(first..last)
