package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.scheduling.CoroutineScheduler

/**
 * Each instance owns one CoroutineScheduler built from the constructor's pool sizes, keep-alive
 * and name.
 */
internal open class ThreadPoolDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val keepAliveNanos: Long,
    private val schedulerName: String
) : ExecutorCoroutineDispatcher() {
    private var scheduler = createScheduler()

    private fun createScheduler() = CoroutineScheduler(
        corePoolSize,
        maxPoolSize,
        keepAliveNanos,
        schedulerName
    )

    override fun o1(context: CoroutineContext, runnable: Runnable) {
        scheduler.m(runnable)
    }

    /**
     * Same scheduler as o1, but submitted with tailDispatch set to true.
     */
    override fun p1(context: CoroutineContext, runnable: Runnable) {
        scheduler.m(runnable, tailDispatch = true)
    }

    /**
     * Lets other dispatchers submit with their own task context, as DispatchedTaskDispatcher does
     * with the blocking context.
     */
    fun dispatchTask(runnable: Runnable, context: TaskContext, tailDispatch: Boolean) {
        scheduler.m(runnable, context, tailDispatch)
    }
}
