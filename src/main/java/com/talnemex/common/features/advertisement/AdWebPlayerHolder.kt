/*
 * Drives an ad player page inside a WebView and mirrors its progress into an AdPlaybackState. Page
 * JavaScript calls the "adHost" bridge: getParams returns the Active state's player params as
 * JSON, and postEvent parses the event and hands it to handleAdEvent on the main thread. There it
 * notifies the Active state, pauses, or opens a redirect. Callers push states through updateState,
 * which loads the player URL, maximizes or minimizes it, and hides and clears the WebView on Idle.
 * Each event string also goes into a companion flow shared by all instances.
 */
package com.talnemex.common.features.advertisement

import app.lifecycle.ActivityHolder
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import analytics.AnalyticsTracker
import com.google.gson.Gson
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.features.advertisement.AdPlaybackState.Active
import com.talnemex.common.features.advertisement.AdPlaybackState.Idle
import com.talnemex.common.webview.ExtendedWebView
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.utils.TvLog
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import threads.runOnMainThread

class AdWebPlayerHolder(
    private val webView: ExtendedWebView,
    private val onDisableAds: (() -> Unit)?,
    private val onAdActive: ((Boolean) -> Unit)?,
    private val onAdLocked: ((Boolean) -> Unit)?,
) {
    @Volatile
    private var state: AdPlaybackState? = null

    companion object {
        /**
         * One stream for every holder, with no replay. tryEmit never suspends: with two buffer
         * slots and DROP_OLDEST, a third undelivered event pushes out the oldest.
         */
        private val events = MutableSharedFlow<String>(
            replay = 0,
            extraBufferCapacity = 2,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

        fun eventsFlow() = events.asSharedFlow()
    }

    init {
        webView.addErrorListener(object : ExtendedWebView.ErrorListener {
            override fun onError() {
                onPageError()
            }
        })
        // Returning true stops the WebView from navigating itself, so every link goes through
        // handleRedirect instead.
        webView.setShouldOverrideUrlLoadingCallback {
            handleRedirect(it, false)
            true
        }
        // Page scripts reach the JsInterface methods as window.adHost.
        webView.addJavascriptHandler(JsInterface(), "adHost")
    }

    private fun onPageError() {
        events.tryEmit("adPageError")
        // A load error ends the whole sequence, but only while Active; an Idle or null state
        // ignores it.
        callIfActive { state ->
            state.onAdSequenceCompleted()
        }
    }

    private fun handleRedirect(url: String, useExternalBrowser: Boolean) {
        // With no current activity, the redirect is dropped and the ad keeps playing.
        ActivityHolder.currentActivity()?.let {
            pauseAd()
            UrlContentHelper.showContentByUrl(it, url, externalWeb = useExternalBrowser) { uri ->
                AnalyticsSender.sendEvent(AnalyticEvents.adOpen())
                AnalyticsTracker.sendUriEvent("Deeplink", "preroll", uri)
            }
        }
    }

    private fun handleAdEvent(event: String?, url: AdUrl?) {
        // Null or unrecognized events do nothing here.
        when (event) {
            "disableAdsClick" -> {
                pauseAd()
                onDisableAds?.invoke()
            }
            "adError" -> {
                callIfActive { state ->
                    state.onAdSequenceCompleted()
                }
            }
            "adFinished" -> {
                AnalyticsSender.sendEvent(AnalyticEvents.adClose())
                callIfActive { state ->
                    state.onAdSequenceCompleted()
                }
            }
            "adItemStarted" -> {
                callIfActive { state ->
                    state.onAdChunkStarted()
                }
            }
            "adItemFinished", "adItemError" -> {
                callIfActive { state ->
                    state.onAdChunkCompleted()
                }
            }
            "adClick" -> {
                // A click without a url is ignored, and a null useExternalBrowser counts as false.
                url?.url?.let {
                    handleRedirect(it, url.useExternalBrowser == true)
                }
            }
            "assistedAutoplay" -> {
                resumeAd()
            }
        }
    }

    /**
     * Pauses the active ad player and marks it as paused
     */
    private fun pauseAd() {
        (state as? Active)?.let {
            // This guard makes repeated pauses no-ops, so the event and the script are sent once.
            if (!it.adsPaused) {
                TvLog.debug(this@AdWebPlayerHolder, "pauseAd")
                events.tryEmit("pauseAd")
                webView.runScript("javascript:window.adClient.pause();")
                updateState(it.copy(adsPaused = true))
            }
        }
    }

    /**
     * Resumes the active ad player and restarts the chunk if it was paused
     */
    private fun resumeAd(): Boolean {
        return (state as? Active)?.let {
            TvLog.debug(this@AdWebPlayerHolder, "resumeAd")

            webView.runScript("javascript:window.adClient.resume();")
            showWebView()
            // Only a paused ad restarts its chunk. Resuming a running ad just reissues the script
            // and the visibility.
            if (it.adsPaused) {
                it.onAdChunkStarted()
                updateState(it.copy(adsPaused = false))
            }
            true
        } ?: false
    }

    private fun showWebView() {
        if (webView.visibility != View.VISIBLE) {
            TvLog.debug(this@AdWebPlayerHolder, "showWebView")
            webView.visibility = View.VISIBLE
            webView.requestFocus()
        }
    }

    private fun stopAd() {
        TvLog.debug(this@AdWebPlayerHolder, "stopAd -> update(AdPlayerState.Idle())")
        updateState(AdPlaybackState.Idle())
    }

    fun pauseOrStop() {
        val state = state
        // An Active state that is still loading is stopped, the same as a non-Active one.
        if (state is Active && !state.isLoading) {
            pauseAd()
        } else {
            stopAd()
        }
    }

    fun resume() {
        events.tryEmit("resumeAd")
        resumeAd()
    }

    fun updateState(state: AdPlaybackState) {
        // Equal states return early, so callbacks and scripts fire only on real changes.
        if (this.state == state) return
        val oldState = this.state
        this.state = state
        TvLog.debugArgs(this@AdWebPlayerHolder, state)
        if (state is Active) {
            onAdActive?.invoke(true)
            val oldActiveState = oldState as? Active
            val activeState = state
            onAdLocked?.invoke(activeState.isLoading)

            // Copies that change only pause or controls keep the same URL and do not reload the
            // page.
            if (oldActiveState?.webPlayerUrl != activeState.webPlayerUrl) {
                webView.setUrl(activeState.webPlayerUrl)
            }

            // The controls script runs on entry into Active and whenever controlsVisible flips.
            if (oldActiveState == null || oldActiveState.controlsVisible != activeState.controlsVisible) {
                val js = if (activeState.controlsVisible) "javascript:window.adClient.maximize();" else
                    "javascript:window.adClient.minimize();"

                webView.runScript(js)
            }
        } else if (state is Idle) {
            onAdActive?.invoke(false)
            // INVISIBLE hides the view but keeps its layout space, and the URL is cleared.
            webView.visibility = View.INVISIBLE
            webView.setUrl(null)
        }
    }

    private fun callIfActive(block: (Active) -> Unit) {
        (state as? Active)?.let(block)
    }

    /**
     * Bridge calls arrive off the main thread, so state and WebView work is moved onto it.
     */
    private fun postAdEvent(event: String?, url: AdUrl?) {
        runOnMainThread {
            handleAdEvent(event, url)
        }
    }

    @Suppress("unused")
    inner class JsInterface {
        private val gson = Gson()

        @JavascriptInterface
        fun getParams(): String? {
            // This is posted because the method runs on a background thread.
            webView.post {
                showWebView()
            }
            return try {
                // A non-Active state gives null params, which Gson serializes as the string
                // "null".
                val params = (state as? Active)?.webPlayerParams
                val result = gson.toJson(params)
                Log.i("", "onAdSequenceStarted")
                events.tryEmit("onAdSequenceStarted")
                // The check runs again on the main thread, so a state change made before this
                // block runs skips the callback.
                runOnMainThread {
                    callIfActive { state ->
                        state.onAdSequenceStarted()
                    }
                }
                result
            } catch (e: Exception) {
                TvLog.errorWithThrowable(this, e)
                events.tryEmit("onAdSequenceCompleted")
                runOnMainThread {
                    callIfActive { state ->
                        state.onAdSequenceCompleted()
                    }
                }
                null
            }
        }

        @JavascriptInterface
        fun postEvent(event: String?, adUrlJson: String?) {
            TvLog.debugArgs(this, "postEvent", event, adUrlJson)
            // The raw event is emitted before parsing, so the flow sees it even if the JSON is
            // bad.
            event?.let { events.tryEmit(it) }
            var url: AdUrl? = null
            try {
                if (adUrlJson != null) {
                    url = gson.fromJson(adUrlJson, AdUrl::class.java)
                }
            } catch (e: Exception) {
                TvLog.errorWithThrowable(this, e)
            }

            postAdEvent(event, url)
        }
    }
}
