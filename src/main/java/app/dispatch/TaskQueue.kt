/*
 * Holds ScheduledTask items in a thread-safe, lock-free linked queue.
 */
package app.dispatch

internal class TaskQueue : java.util.concurrent.ConcurrentLinkedQueue<ScheduledTask>()
