package util.pool

/**
 * Synchronized implementation of a pool of objects.
 */
open class SynchronizedPool<T: Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {
    private val lock = Any()

    /**
     * Holding the lock makes the duplicate check and the insert one step.
     */
    override fun release(instance: T) = synchronized(lock) {
        super.release(instance)
    }

    override fun acquire() = synchronized(lock) {
        super.acquire()
    }
}
