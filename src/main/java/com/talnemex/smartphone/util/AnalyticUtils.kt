/*
 * Debounces analytics reports. Each call cancels the pending job of its kind and launches a new
 * one in GlobalScope on the main dispatcher, which waits before it sends, so only the last of
 * several quick calls is reported. Page-opened events go to AnalyticsSender. Screen views are
 * named from a navigation destination id and go to AnalyticsTracker.
 */
package com.talnemex.smartphone.util

import analytics.AnalyticsTracker
import android.os.Bundle
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.analytics.ResourceType
import com.talnemex.smartphone.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AnalyticUtils {
    private var pageOpenedJob: Job? = null
    private var pageShownJob: Job? = null

    /**
     * Synchronized so that two threads cannot interleave the cancel and the replacement of the
     * shared job field.
     */
    @Synchronized
    fun trackPageOpened(type: ResourceType, idOrSlug: String) {
        pageOpenedJob?.cancel()
        pageOpenedJob = GlobalScope.launch(Dispatchers.Main) {
            // 500 * 2 gives a 1000 ms wait before sending.
            delay(500 * 2)
            AnalyticsSender.sendEvent(AnalyticEvents.page(type, idOrSlug))
        }
    }

    @Synchronized
    fun showPage(itemId: Int, args: Bundle?) {
        val screenName = when (itemId) {
            R.id.navigation_movie_details -> buildPagePath("Movie", args)
            R.id.navigation_series_details -> buildPagePath("Series", args)
            R.id.settings_item_screen -> "About"
            R.id.feedback -> "Feedback"
            else -> null
        }
        // Destination ids that are not mapped give null, which leaves any pending screen job
        // running.
        screenName?.let {
            pageShownJob?.cancel()
            pageShownJob = GlobalScope.launch(Dispatchers.Main) {
                delay(500 * 2)
                AnalyticsTracker.trackScreen(screenName)
            }
        }
    }

    private fun buildPagePath(root: String, args: Bundle?): String {
        // joinToString prints a missing id as "null". For example, id "42" gives "Movie/42", while
        // null args give "Movie/null".
        return listOf(root, args?.getString("id")).joinToString("/")
    }
}
