package app.dispatch

/** Represents a unit of work that can be scheduled. */
abstract class ScheduledTask(
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: TaskContext
) : Runnable {
    /**
     * A default task starts at submission time 0 with the non-blocking context.
     */
    constructor() : this(0, SchedulerDefaults.NON_BLOCKING_CONTEXT)
}
