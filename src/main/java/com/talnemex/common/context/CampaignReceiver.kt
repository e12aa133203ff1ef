/*
 * Receives campaign broadcasts and passes each intent on to AnalyticsSender.
 */
package com.talnemex.common.context

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.analytics.AnalyticsSender

class CampaignReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A new Intent built from the received one is forwarded, not the broadcast's own object.
        AnalyticsSender.forwardCampaignIntent(context, Intent(intent))
    }
}
