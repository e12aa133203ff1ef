package app.dispatch

import kotlinx.coroutines.m0_2

internal class ScheduledRunnable(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : ScheduledTask(submissionTime, taskContext) {
    override fun run() {
        // afterTask runs in finally, so the context is notified even when block throws.
        try {
            block.run()
        } finally {
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[" + m0_2.a(block) + '@' + m0_2.b(block) + ", " +
            submissionTime + ", " + taskContext + ']'
}
