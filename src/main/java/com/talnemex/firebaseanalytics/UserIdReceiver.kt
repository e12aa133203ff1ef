/*
 * Passes the "user_id" extra to the tracker as the analytics user id; when the extra is missing,
 * null is passed on unchanged.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.utils.TvLog

class UserIdReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val userId = intent.getStringExtra("user_id")
        TvLog.debugArgs(this, "onReceive(): new userId ", userId)
        FireBase.tracker?.setUserId(userId)
    }
}
