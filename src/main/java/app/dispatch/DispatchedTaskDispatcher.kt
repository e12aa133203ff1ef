package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.internal.o_2

internal object DispatchedTaskDispatcher : CoroutineDispatcher() {
    /**
     * Parallelism at or above the max pool size is served by this object itself; smaller values go
     * to the superclass.
     */
    override fun r1(parallelism: Int): CoroutineDispatcher {
        o_2.a(parallelism)
        return if (parallelism >= SchedulerDefaults.MAX_POOL_SIZE) this else super.r1(parallelism)
    }

    /**
     * Every task goes to the shared DefaultDispatcher pool, marked with the blocking context and
     * no tail dispatch.
     */
    override fun o1(context: CoroutineContext, runnable: Runnable) {
        DefaultDispatcher.dispatchTask(runnable, SchedulerDefaults.BLOCKING_CONTEXT, false)
    }

    /**
     * Same pool and blocking context as above, but submitted as a tail dispatch.
     */
    override fun p1(context: CoroutineContext, runnable: Runnable) {
        DefaultDispatcher.dispatchTask(runnable, SchedulerDefaults.BLOCKING_CONTEXT, true)
    }
}
