/*
 * Declares a sealed callable that takes one T and suspends to return R.
 */
package lang.types

sealed class SuspendBlock<T, R> {
    abstract suspend operator fun invoke(value: T): R
}
