/*
 * Adapts a CoroutineScheduler into a closable coroutine dispatcher. The scheduler is built once
 * from the four constructor values. dispatch, dispatchYield, executor and close all delegate to
 * it. Subclasses such as DefaultDispatcher reuse the same scheduler and may refuse close.
 */
package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher

internal open class ThreadPoolDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val keepAliveNanos: Long,
    private val schedulerName: String
) : ExecutorCoroutineDispatcher() {
    /**
     * Built once during construction, so each ThreadPoolDispatcher instance owns exactly one
     * scheduler.
     */
    private var scheduler = createScheduler()

    private fun createScheduler() = CoroutineScheduler(
        corePoolSize,
        maxPoolSize,
        keepAliveNanos,
        schedulerName
    )

    override fun dispatch(context: CoroutineContext, runnable: Runnable) {
        scheduler.dispatch(runnable)
    }

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    override fun dispatchYield(context: CoroutineContext, runnable: Runnable) {
        // Yielding coroutines are queued with tailDispatch set to true.
        scheduler.dispatch(runnable, tailDispatch = true)
    }

    override val executor: java.util.concurrent.Executor
        get() = scheduler

    override fun close() {
        scheduler.close()
    }

    /**
     * Lets callers choose the TaskContext per task. DispatchedTaskDispatcher uses this to submit
     * its work with BLOCKING_CONTEXT.
     */
    fun dispatchTask(runnable: Runnable, context: TaskContext, tailDispatch: Boolean) {
        scheduler.dispatch(runnable, context, tailDispatch)
    }
}
