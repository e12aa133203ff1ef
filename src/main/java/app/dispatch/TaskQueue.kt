package app.dispatch

import kotlinx.coroutines.internal.r_2

/**
 * Holds ScheduledTask items and passes false to its base constructor.
 */
internal class TaskQueue : r_2<ScheduledTask>(false)
