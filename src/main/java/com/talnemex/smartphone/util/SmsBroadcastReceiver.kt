/*
 * Base receiver for SMS Retriever broadcasts. It reads the message from a successful retrieval and
 * passes the digit code that SmsRetrieverHelper finds to the subclass's onSmsReceived.
 */
package com.talnemex.smartphone.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes

abstract class SmsBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        Log.i(TAG, "[sms] receive intent")
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras ?: return
            // Any status other than success, such as a timeout, ends handling silently.
            val bundle = extras.takeIf { it.getInt(SmsRetriever.EXTRA_STATUS) == CommonStatusCodes.SUCCESS } ?: return
            val text = bundle.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
            // If the text has no code, onSmsReceived is never called.
            SmsRetrieverHelper.findCode(text)?.let {
                onSmsReceived(it)
            }
        }
    }

    abstract fun onSmsReceived(code: String)

    companion object {
        private const val TAG = ""
    }
}
