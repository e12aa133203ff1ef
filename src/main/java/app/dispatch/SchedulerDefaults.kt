package app.dispatch

import java.util.concurrent.TimeUnit

/**
 * The pool sizes, keep-alive and task contexts of the shared scheduler, as kotlinx.coroutines
 * sets them.
 */
internal object SchedulerDefaults {
    const val TASK_NON_BLOCKING = 0
    const val TASK_PROBABLY_BLOCKING = 1

    @JvmField
    val CORE_POOL_SIZE: Int = maxOf(2, Runtime.getRuntime().availableProcessors())

    const val MAX_POOL_SIZE: Int = (1 shl 21) - 2

    @JvmField
    val IDLE_WORKER_KEEP_ALIVE_NS: Long = TimeUnit.SECONDS.toNanos(60)

    const val DEFAULT_SCHEDULER_NAME = "DefaultDispatcher"

    @JvmField
    val NON_BLOCKING_CONTEXT: TaskContext = TaskContextImpl(TASK_NON_BLOCKING)

    @JvmField
    val BLOCKING_CONTEXT: TaskContext = TaskContextImpl(TASK_PROBABLY_BLOCKING)
}

/** A task's mode (blocking or not) and what runs after it. */
interface TaskContext {
    val taskMode: Int
    fun afterTask()
}

/** A parallelism below one is refused, as CoroutineDispatcher.limitedParallelism does. */
internal fun checkParallelism(parallelism: Int) {
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}
