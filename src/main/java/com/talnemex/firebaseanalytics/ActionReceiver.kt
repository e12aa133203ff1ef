/*
 * Logs each action broadcast that has a "cat" extra as an event named by that category, with
 * label, action and value (0 when missing). When the category is "application_id" and a label is
 * present, the label is also stored as a user property.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.bundleOf

class ActionReceiver : BroadcastReceiver() {
    companion object {
    }

    override fun onReceive(context: Context, intent: Intent) {
        val cat = intent.getStringExtra("cat")
        val label = intent.getStringExtra("labl")
        if ("application_id" == cat && label != null) {
            FireBase.tracker?.setUserProperty("analytic_application_id", label)
        }
        if (cat != null) {
            FireBase.tracker?.logEvent(cat, bundleOf(
                "label" to label,
                "value" to intent.getLongExtra("val", 0),
                "action" to intent.getStringExtra("act")
            ))
        }
    }
}
