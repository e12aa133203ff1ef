/*
 * Runs the task directly in the caller's coroutine without switching dispatcher.
 */
package com.talnemex.common.features.downloads

internal suspend fun runIoTask(task: suspend () -> Unit) {
    task()
}
