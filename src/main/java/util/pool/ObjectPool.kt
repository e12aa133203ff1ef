package util.pool

/**
 * interface for a pool of objects
 */
interface ObjectPool<T: Any> {
    /**
     * Return an instance back to the pool.
     * If the pool is full then this will
     * return false.
     * @return false if the element cannot be added at this time due to capacity restrictions.
     */
    fun release(instance: T): Boolean
    /**
     * Acquire an object from the pool
     *
     * @return a T instance from the pool. If the pool is empty null is
     * returned.
     */
    fun acquire(): T?
}
