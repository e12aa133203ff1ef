/*
 * Registers itself as the task framework's global error handler and, for HTTP errors, shows alerts
 * on the current activity. init must run first for handleError to receive anything. handleError
 * logs each throwable, unpacks composite ones recursively and passes each ApiError to
 * handleHttpError, which moves to the UI thread and lets ErrorMessagesHelper check the error.
 */
package com.talnemex.common.api.errors

import app.lifecycle.ActivityHolder
import com.talnemex.mvp.tasks.TasksSettings
import com.talnemex.utils.Log
import rx.exceptions.CompositeException

/**
 * Global Rx error handler that shows http_error produced messages to user
 */
internal object GlobalErrorHandler {

    fun init() {
        TasksSettings.globalErrorHandler = ::handleError
    }

    fun handleError(e: Throwable) {
        Log.logException(this, e)

        // Other throwable types are only logged. Each child of a CompositeException is logged
        // again and handled, so nested composites are flattened.
        when (e) {
            is CompositeException -> e.exceptions.forEach { handleError(it) }
            is ApiError -> handleHttpError(e)
        }
    }

    /**
     * Show error message to user
     */
    private fun handleHttpError(httpError: ApiError) {
        // 401 and 404 responses, and errors without server error ids, never produce a popup.
        if (!httpError.hasAnyStatus(401, 404) && httpError.errors != null) {
            // Do not show error popup if activity is finishing
            val current = ActivityHolder.currentActivity
            if (current == null || current.isFinishing) return

            current.runOnUiThread {
                // Checked again because the activity may begin finishing between posting this
                // block and running it.
                if (!current.isFinishing) {
                    with(ErrorMessagesHelper) {
                        showMessageIfGeoRestriction(current, httpError)
                        showMessageIfObsoleteClient(current, httpError)
                        showMessageIfInvalidApiParameter(current, httpError)
                    }
                }
            }
        }
    }
}
