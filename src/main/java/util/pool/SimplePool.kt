/*
 * Keeps released objects in a fixed array used as a stack, so acquire returns the most recently
 * released instance; size counts the filled slots starting at index 0.
 */
package util.pool

/**
 * Simple (non synchronized) implementation of a pool of objects
 */
open class SimplePool<T: Any> (maxPoolSize :  Int) : ObjectPool<T> {
    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
    }

    private val items: Array<Any?> = arrayOfNulls(maxPoolSize)
    private var size = 0

    private fun containsInstance(instance: T): Boolean {
        for (i in 0..size-1) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        // Releasing an instance that is already pooled, compared by identity, throws
        // IllegalStateException instead of storing it a second time.
        check(!containsInstance(instance)) { "Already in the pool!"}
        if (size < items.size) {
            items[size] = instance
            size++
            return true
        }
        return false
    }

    override fun acquire(): T? {
        if (size > 0) {
            val lastPooedIndex = size - 1
            @Suppress("UNCHECKED_CAST")
            val instance = items[lastPooedIndex] as T
            // Clearing the slot drops the pool's reference to the object being handed out.
            items[lastPooedIndex] = null
            size--
            return instance
        }
        return null
    }
}
