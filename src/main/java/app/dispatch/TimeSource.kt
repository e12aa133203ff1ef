package app.dispatch

/**
 * Clock abstraction; SystemTimeSource is the implementation backed by System.nanoTime.
 */
internal abstract class TimeSource {
    /**
     * Current source time in nanoseconds
     */
    abstract fun nanoTime(): Long
}
