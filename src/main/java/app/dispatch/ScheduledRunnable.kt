/*
 * Runs a wrapped Runnable as a ScheduledTask and always reports completion to its task context.
 */
package app.dispatch

internal class ScheduledRunnable(
    @JvmField val block: Runnable,
    submissionTime: Long,
    taskContext: TaskContext
) : ScheduledTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            // Because this sits in finally, afterTask runs even when the block throws, and the
            // exception still propagates.
            taskContext.afterTask()
        }
    }

    override fun toString(): String =
        "Task[" + block.javaClass.simpleName + '@' + Integer.toHexString(System.identityHashCode(block)) + ", " +
            submissionTime + ", " + taskContext + ']'
}
