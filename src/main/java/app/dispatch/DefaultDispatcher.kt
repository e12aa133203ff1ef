package app.dispatch

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatcher behind `Dispatchers.Default`; it cannot be closed.
 */
internal object DefaultDispatcher : ThreadPoolDispatcher(
    corePoolSize = SchedulerDefaults.CORE_POOL_SIZE,
    maxPoolSize = SchedulerDefaults.MAX_POOL_SIZE,
    keepAliveNanos = SchedulerDefaults.IDLE_WORKER_KEEP_ALIVE_NS,
    schedulerName = SchedulerDefaults.DEFAULT_SCHEDULER_NAME
) {
    /**
     * Unlike DispatchedTaskDispatcher, the threshold here is the core pool size, not the max.
     */
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        /*
         * A parallelism of at least the core pool size is served
         * by this dispatcher itself.
         */
        checkParallelism(parallelism)
        return if (parallelism >= SchedulerDefaults.CORE_POOL_SIZE) this else super.limitedParallelism(parallelism, null)
    }

    /**
     * Closing always throws, because this single object is shared by every caller and must stay
     * running.
     */
    override fun close(): Nothing = throw UnsupportedOperationException("Dispatchers.Default cannot be closed")

    override fun toString(): String = "Dispatchers.Default"
}
