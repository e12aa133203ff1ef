/*
 * Starts the Play services SMS Retriever on the application context and logs whether it started.
 * It also registers and unregisters receivers for the retriever's broadcast, and findCode pulls a
 * numeric code from the message. unregister throws if the receiver was never registered, so each
 * unregister needs a matching register.
 */
package com.talnemex.smartphone.util

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.util.Log
import base.AppContextHolder
import com.google.android.gms.auth.api.phone.SmsRetriever
import java.util.regex.Matcher
import java.util.regex.Pattern

object SmsRetrieverHelper {
    private const val TAG = ""

    fun startSmsRetriever() {
        SmsRetriever.getClient(AppContextHolder.appContext.applicationContext).apply {
            startSmsRetriever().apply {
                addOnSuccessListener {
                    Log.i(TAG, "[sms] retriever started successfully")
                }
                addOnFailureListener { e ->
                    Log.e(TAG, "[sms] retriever failure: $e")
                }
            }
        }
    }

    fun findCode(sms: String): String? {
        val pattern = Pattern.compile("(\\d{4,10})")
        // Returns the first run of 4 to 10 digits. For example, "Code 123456." gives "123456". A
        // longer run gives its first 10 digits because the match is greedy, and text with no run
        // of 4 digits gives null.
        return pattern.matcher(sms).takeIf(Matcher::find)?.group(0)
    }

    fun register(receiver: BroadcastReceiver) {
        val filter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Only broadcasters that hold this permission can deliver to the receiver.
        AppContextHolder.appContext.applicationContext.registerReceiver(
            receiver,
            filter,
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null
        )
    }

    fun unregister(receiver: BroadcastReceiver) {
        AppContextHolder.appContext.applicationContext.unregisterReceiver(receiver)
    }
}
