/*
 * Sends analytics data as local broadcasts: plain actions, ecommerce records, AnalyticEvent
 * objects, content indexes, screen views and logins, each under its own intent action. All sends
 * go through one broadcast manager. sendContentIndex and sendView keep the last value they sent
 * and skip a call that repeats it. forwardCampaignIntent instead reaches the Google Analytics
 * campaign receiver by reflection when that class is present.
 */
package com.talnemex.analytics

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import app.util.createIntent
import com.talnemex.libcommonutils.index.ContentIndex
import com.talnemex.utils.LocalBroadcastManager
import com.talnemex.utils.TvLog
import java.lang.reflect.InvocationTargetException

object AnalyticsSender {

    /**
     * Resolved once, the first time AnalyticsSender is used, and shared by every send method.
     */
    private val sender = LocalBroadcastManager.requireInstance()
    /**
     * Slug of the last index sent by sendContentIndex, used to suppress repeats.
     */
    private var lastIndexId: String? = null
    // last reported view, repeated views are skipped
    private var currentView: String? = null

    @JvmStatic
    fun sendAction(category: String, action: String, label: String?, value: Long) {
        TvLog.debug(this, "[a] send action: $category.$action.$label.$value")

        sender.sendBroadcast(createIntent(
            action = "if_analytics_action",
            "cat" to category,
            "act" to action,
            "labl" to label,
            "val" to value
        ))
    }

    @JvmStatic
    fun forwardCampaignIntent(context: Context, intent: Intent) {
        try {
            // Reflection avoids a compile-time dependency on the analytics library. Each listed
            // lookup or invocation failure is caught and the intent is dropped.
            val campaignTrackingReceiverClass = Class.forName("com.google.analytics.tracking.android.CampaignTrackingReceiver")
            val method = campaignTrackingReceiverClass.getDeclaredMethod("onReceive", Context::class.java, Intent::class.java)
            val campaignTrackingReceiver = campaignTrackingReceiverClass.newInstance()
            method.invoke(campaignTrackingReceiver, context, intent)
        } catch (e: ClassNotFoundException) {
            // skip it - google_analytics wasn't included to the project
        } catch (e: NoSuchMethodException) {
            // skip it
        } catch (e: IllegalArgumentException) {
            // skip it
        } catch (e: IllegalAccessException) {
            // skip it
        } catch (e: InvocationTargetException) {
            // skip it
        } catch (e: InstantiationException) {
            // skip it
        }
    }

    @JvmStatic
    fun sendEcommerce(orderId: String?, sku: String?, label: String?, value: Double?, currency: String?, category: String?) {
        sender.sendBroadcast(createIntent(
            action = "if_analytics_ecommerce_v4",
            "ord" to orderId,
            "sku" to sku,
            "labl" to label,
            "val" to value,
            "cur" to currency,
            "cat" to category
        ))
    }

    @JvmStatic
    fun sendEvent(event: AnalyticEvent) {
        Log.d("", "[a] send: $event")
        sender.sendBroadcast(createIntent(
            action = "if_analytics_event",
            "event" to event
        ))
    }

    @JvmStatic
    fun sendContentIndex(index: ContentIndex?) {
        val id = index?.slug

        // Only the slug is compared. Two calls in a row with slug "abc" send once, two null
        // indexes in a row send once, and a different index sharing the previous slug is also
        // skipped.
        if (lastIndexId != id) {
            lastIndexId = id

            val intent = createIntent("if_analytics_content_indexing", "item" to index)
            sender.sendBroadcast(intent)
        }
    }

    @JvmStatic
    fun sendView(view: String?) {
        // TextUtils.equals treats two nulls as equal, so repeated null views are also skipped.
        if (TextUtils.equals(currentView, view)) {
            return
        }

        currentView = view

        // The view name becomes the URI fragment after '#'. A null view is concatenated as the
        // text "null".
        val uri = Uri.parse("SCHEME_viewname:#" + view)
        val intent = Intent("if_analytics_view")
        intent.data = uri
        sender.sendBroadcast(intent)
    }

    @JvmStatic
    fun sendLogin(userId: String?) {
        sender.sendBroadcast(createIntent("if_analytics_login", "user_id" to userId))
    }
}
