/*
 * Turns a push payload's "action" extra into a PushAction with Gson and either opens it at once or
 * first asks the user in a dialog. A non-empty message selects the dialog. With a type and link
 * present, the dialog's cancel and OK buttons are tracked through PushManager, and OK opens the
 * action. Without them, the dialog only offers a dismissing OK. openAction handles "deeplink" with
 * an analytics event and a view intent, and "browser" with a view intent. Exceptions are caught
 * and logged rather than thrown to the caller.
 */
package com.talnemex.common.pushes

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import app.resids.PushDataHandler
import analytics.AnalyticsTracker
import com.google.gson.Gson
import com.norvolin.tv.push.v2.interfaces.PushManager
import com.talnemex.common.StringResources
import com.talnemex.utils.TvLog
import java.io.Serializable

class PushDataHandlerImpl : PushDataHandler {

    private fun buildViewIntent(link: String): Intent {
        val schemePrefix = if (!(link.startsWith("http://") || link.startsWith("https://"))) {
            "http://"
        } else ""
        return Intent(
            Intent.ACTION_VIEW,
            "$schemePrefix$link".toUri()
        )
    }

    private fun openAction(activity: Activity, action: PushAction) {
        // Any other type, including null, opens nothing. A null link makes the non-null assertion
        // throw, and the caller's runCatching catches it.
        when (action.type) {
            "deeplink" -> {
                val uri = action.link!!.toUri()
                AnalyticsTracker.sendUriEvent(
                    action = "Deeplink",
                    category = "push",
                    uri = uri
                )
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        uri
                    )
                )
            }

            "browser" -> {
                val uri = buildViewIntent(action.link!!)
                ContextCompat.startActivity(activity, uri, null)
            }
        }
    }

    /**
     * Returns before parsing when the activity is finishing.
     */
    override fun handlePushData(data: Bundle, activity: Activity) {
        if (activity.isFinishing) return
        runCatching {
            // A missing "action" string makes Gson return null, so the let block is skipped and
            // nothing happens.
            val action = Gson().fromJson(data.getString("action"), PushAction::class.java)
            action?.let {
                if (!action.message.isNullOrEmpty()) {
                    // if push.payload.action.message not empty value exists then show dialog
                    val builder = AlertDialog.Builder(activity)
                    builder.setMessage(action.message)
                    builder.setTitle(StringResources.pushDialogTitle)
                    if (action.hasTarget()) {
                        builder.setNegativeButton(
                            android.R.string.cancel
                        ) { _: DialogInterface?, _: Int ->
                            PushManager.trackPushEvent("push_deeplink_cancelled", data)
                        }
                        builder.setPositiveButton(
                            activity.getString(android.R.string.ok)
                        ) { _: DialogInterface?, _: Int ->
                            PushManager.trackPushEvent("push_deeplink_opened", data)
                            // Errors here are caught separately because the click runs later,
                            // outside the outer runCatching.
                            runCatching { openAction(activity, action) }
                                .onFailure { TvLog.errorArgs(it) }
                        }
                    } else {
                        builder.setNegativeButton(
                            activity.getString(android.R.string.ok), null
                        )
                    }
                    val dialog = builder.create()
                    dialog.show()
                } else {
                    //if push.payload.action.message is empty then open screen immediately
                    openAction(activity, action)
                }
            }
        }
            .onFailure { TvLog.errorArgs(it) }
    }

    /**
     * Every field is nullable because Gson leaves absent JSON keys null.
     */
    data class PushAction(
        val type: String?,
        // url or string value
        val link: String?,
        val message: String?
    ) : Serializable {
        /**
         * Requires both type and link to be non-blank. Only the dialog path checks this, and the
         * immediate path calls openAction regardless.
         */
        fun hasTarget() = !type.isNullOrBlank() && !link.isNullOrBlank()
    }
}
