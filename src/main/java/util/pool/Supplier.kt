package util.pool

/**
 * Represents a supplier of results.
 */
interface Supplier<T> {

    /**
     * Get a result.

     * @return a result
     */
    fun get(): T
}
