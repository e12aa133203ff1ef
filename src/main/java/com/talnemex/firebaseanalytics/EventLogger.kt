/*
 * Forwards every analytic event to the shared tracker under the event's tag, with its attributes
 * converted into a bundle.
 */
package com.talnemex.firebaseanalytics

import android.content.Context
import app.util.bundleOf
import com.talnemex.analytics.AnalyticEvent
import com.talnemex.analytics.AnalyticEventReceiver

class EventLogger : AnalyticEventReceiver() {
    override fun handleEvent(context: Context, event: AnalyticEvent) {
        val eventParams = bundleOf(*event.attributes.toList().toTypedArray())
        FireBase.tracker?.logEvent(event.tag, eventParams)
    }
}
