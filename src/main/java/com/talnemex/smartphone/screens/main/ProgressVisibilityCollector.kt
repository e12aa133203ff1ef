/*
 * Drives the activity's progress view from a Boolean flow: each emitted value is applied to the
 * view's visibility.
 */
package com.talnemex.smartphone.screens.main

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

private class ProgressVisibilityCollector(private val activity: MainActivity):
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateProgressVisibility(value)
    }

    suspend fun updateProgressVisibility(value: Boolean) {
        with((activity.binding)) {
            // True hides the view (GONE); false shows it.
            activityProgress.visibility = if (value) View.GONE else View.VISIBLE
        }
    }
}
