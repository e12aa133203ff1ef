/*
 * Sets up a feedback session by clearing web cookies, setting a player flag and building the page
 * address from a configured template, a random ticket id and the storefront. When a loaded address
 * contains the ticket-sent path, a local broadcast carries that same id.
 */
package com.talnemex.smartphone.screens.help.feedback

import android.content.Intent
import android.webkit.CookieManager
import androidx.lifecycle.ViewModel
import bugreport.TemplateFiller
import com.talnemex.common.RepositoryHolder
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import com.talnemex.utils.LocalBroadcastManager as BroadcastSender
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import java.util.UUID

class FeedbackViewModel : ViewModel() {
    /**
     * Generated once per view model, so the address and every broadcast share the same id.
     */
    private val ticketId = UUID.randomUUID().toString()
    val feedbackUrl: String

    init {
        // Removal completes asynchronously; the address below is built without waiting for it.
        CookieManager.getInstance().removeAllCookies { removed ->
            val log = Log
            if (TvLog.isEnabled()) {
                TvLog.debug(log.tag, "removeAllCookies result: $removed.")
            }
        }
        PlayerUtils.setCustomPlayerFlag(true)
        feedbackUrl = with(RepositoryHolder.configRepository.baseConfig) {
            TemplateFiller.fillTemplate(feedbackUrlTemplate, ticketId, storefront)
        }
    }

    fun onUrlChanged(url: String) {
        // Substring match at any position; each matching page finish sends another broadcast.
        if (url.contains("/bug/sent/ticket/")) {
            BroadcastSender.requireInstance().sendBroadcast(
                Intent(".handle_send_log").apply {
                    putExtra("value", ticketId)
                },
            )
        }
    }

    companion object
}
