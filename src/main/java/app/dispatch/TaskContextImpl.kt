/*
 * Carries a task mode, and its completion hook does nothing.
 */
package app.dispatch

internal class TaskContextImpl(override val taskMode: Int) : TaskContext {
    override fun afterTask() { /* do nothing */ }
}
