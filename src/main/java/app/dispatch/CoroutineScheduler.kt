package app.dispatch

import java.io.Closeable
import java.util.concurrent.Executor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * The worker pool of a ThreadPoolDispatcher: runs each dispatched block as a ScheduledRunnable
 * with its task context, on threads named after the scheduler.
 */
internal class CoroutineScheduler(
    corePoolSize: Int,
    maxPoolSize: Int,
    idleWorkerKeepAliveNs: Long,
    private val schedulerName: String,
) : Executor, Closeable {
    private val threadCount = AtomicInteger()
    // A task that finds no idle worker gets a new thread, up to the max pool size, rather than waiting behind
    // blocking tasks; workers beyond the core count end after the keep-alive.
    private val pool = ThreadPoolExecutor(
        corePoolSize,
        maxOf(corePoolSize, maxPoolSize),
        idleWorkerKeepAliveNs,
        TimeUnit.NANOSECONDS,
        SynchronousQueue(),
    ) { runnable ->
        Thread(runnable, "$schedulerName-worker-${threadCount.incrementAndGet()}").apply { isDaemon = true }
    }

    override fun execute(command: Runnable) = dispatch(command)

    fun dispatch(
        block: Runnable,
        taskContext: TaskContext = SchedulerDefaults.NON_BLOCKING_CONTEXT,
        tailDispatch: Boolean = false,
    ) {
        pool.execute(ScheduledRunnable(block, SystemTimeSource.nanoTime(), taskContext))
    }

    override fun close() {
        pool.shutdown()
    }

    override fun toString(): String = "$schedulerName@${Integer.toHexString(System.identityHashCode(this))}"
}
