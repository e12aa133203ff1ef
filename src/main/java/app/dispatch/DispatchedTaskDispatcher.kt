/*
 * Sends coroutine work into DefaultDispatcher's shared scheduler, marking every task with
 * BLOCKING_CONTEXT instead of letting the scheduler use its own default context.
 */
package app.dispatch

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

internal object DispatchedTaskDispatcher : CoroutineDispatcher() {
    override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        checkParallelism(parallelism)
        // Below MAX_POOL_SIZE, the base class wraps this dispatcher in a parallelism-limited view.
        // From MAX_POOL_SIZE up, this dispatcher is returned unchanged.
        return if (parallelism >= SchedulerDefaults.MAX_POOL_SIZE) this else super.limitedParallelism(parallelism, null)
    }

    override fun dispatch(context: CoroutineContext, runnable: Runnable) {
        DefaultDispatcher.dispatchTask(runnable, SchedulerDefaults.BLOCKING_CONTEXT, false)
    }

    @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
    override fun dispatchYield(context: CoroutineContext, runnable: Runnable) {
        // Same as dispatch, but with tailDispatch set to true.
        DefaultDispatcher.dispatchTask(runnable, SchedulerDefaults.BLOCKING_CONTEXT, true)
    }
}
