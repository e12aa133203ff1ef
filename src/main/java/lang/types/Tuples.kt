/*
 * Builds a Pair from two values with a plain, non-infix function call.
 */
package lang.types

fun <A, B> to(first: A, second: B): Pair<A, B> = Pair(first, second)
