/*
 * Wraps a no-argument task as a function object that only runs the task when invoked.
 */
package com.talnemex.smartphone.screens.downloads.series

private class QualityChoiceTask(private val task: () -> Unit) : () -> Unit {
    override fun invoke() {
        task()
    }
}
