/*
 * Wraps Firebase Analytics in a Tracker that is built lazily from the application context and
 * reached through FireBase.tracker. If creation fails, the error is logged and the lazy value
 * stays null for the life of the process, so callers use safe calls and their events are dropped.
 */
package com.talnemex.firebaseanalytics

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.talnemex.utils.TvLog
import app.lifecycle.ActivityHolder
import base.AppContextHolder

class FireBase {
    class Tracker(ctx: Application) {
        val analytics = FirebaseAnalytics.getInstance(ctx)

        /**
         * A screen is recorded only while ActivityHolder holds an activity; otherwise the call
         * does nothing.
         */
        fun logScreen(screen: String) {
            ActivityHolder.activity?.let {
                analytics.setCurrentScreen(it, screen, null)
            }
        }

        fun logEvent(category: String, bundle: Bundle) {
            analytics.logEvent(category, bundle)
        }

        fun setUserId(id: String?) {
            analytics.setUserId(id)
        }

        fun setUserProperty(name: String, value: String) {
            analytics.setUserProperty(name, value)
        }
    }

    companion object {
        val tracker by lazy { createTracker() }

        private fun createTracker(): Tracker? = try {
            Tracker(AppContextHolder.context)
        } catch (t: Throwable) {
            TvLog.errorWithThrowable(this, t)
            null
        }
    }
}
