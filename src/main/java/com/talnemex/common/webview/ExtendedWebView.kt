/*
 * Hosts a single WebView inside a FrameLayout and relays what the page does to listeners
 * registered on this view. The two client objects built in init push progress, title,
 * page-finished and error events into the notify methods, which fan them out to the matching
 * listener lists and keep the latest title and progress. The WebView may be null if its
 * construction failed, and every WebView-backed method then does nothing. clearPage and the
 * page-finished callback share a flag, so a blank page load is followed by a history wipe.
 * Visibility changes pause or resume the WebView.
 */
package com.talnemex.common.webview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.talnemex.common.AppResources
import com.talnemex.common.TvApplication
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.utils.TvLog
import webtools.executeScript

open class ExtendedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val webView = createWebView(context)
    /**
     * Starts as true, so the first change to VISIBLE counts as a change and resumes the WebView.
     */
    private var hidden = true

    var pageTitle: String? = null
        private set

    var pageProgress: Int = 0
        private set

    private val pageFinishedListeners = ArrayList<PageFinishedListener>()
    private val errorListeners = ArrayList<ErrorListener>()
    private val progressListeners = ArrayList<ProgressListener>()
    private val titleListeners = ArrayList<TitleListener>()
    /**
     * The default returns false for every URL, so the WebView follows all navigation itself until
     * a callback is set.
     */
    private var shouldOverrideUrlLoadingCallback: (String) -> Boolean = { false }

    // Set while about:blank is loading so that the history is cleared once it has finished
    private var clearHistoryPending: Boolean = false

    /**
     * Remembers the object registered under each JavaScript name, so re-adding the same object
     * under the same name is skipped.
     */
    private val javascriptHandlers = HashMap<String, Any>()

    init {
        webView?.let { view ->
            addView(view)
            view.settings.apply {
                javaScriptEnabled = true
                cacheMode = WebSettings.LOAD_NO_CACHE
                mediaPlaybackRequiresUserGesture = false
            }
            // The custom user agent is applied only when it is non-empty; otherwise the WebView
            // keeps its default.
            TvApplication.getInstance().getUserAgent().getUserAgent().takeIf { !TextUtils.isEmpty(it) }
                ?.let { view.settings.userAgentString = it }

            view.webChromeClient = createWebChromeClient()
            view.webViewClient = createWebViewClient()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Acts only when the hidden state flips. For example, with hidden true and visibility
        // VISIBLE, true != false holds, hidden becomes false and onResume runs; a second VISIBLE
        // call then does nothing.
        if (hidden != (visibility != View.VISIBLE)) {
            hidden = !hidden
            TvLog.debug(this, "onVisibilityChanged(hide = $hidden)")
            if (hidden) webView?.onPause() else webView?.onResume()
        }
    }

    private fun createWebChromeClient() = object : WebChromeClient() {
        // Renders the poster drawable into a bitmap of its intrinsic size. A missing drawable or
        // any throwable, such as from a non-positive intrinsic size, falls back to the platform's
        // default poster.
        override fun getDefaultVideoPoster(): Bitmap? {
            return try {
                ContextCompat.getDrawable(context, AppResources.defaultVideoPoster)?.let { drawable ->
                    Bitmap.createBitmap(
                        drawable.intrinsicWidth,
                        drawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    ).also {
                        drawable.setBounds(0, 0, it.width, it.height)
                        drawable.draw(Canvas(it))
                    }
                }
            } catch (t: Throwable) {
                null
            } ?: super.getDefaultVideoPoster()
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            pageProgress = newProgress
            notifyProgressChanged(newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            pageTitle = title
            notifyTitleChanged(title)
        }

        override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
            TvLog.debug(this, "C: ${cm.message()}")
            // Returning true marks the console message as handled, so it is only written to the
            // app log.
            return true
        }
    }

    private fun createWebViewClient() = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            notifyPageFinished(url)
            // The flag is set only by clearPage, so this runs after the about:blank load finishes.
            // Clearing then leaves about:blank as the only history entry.
            if (clearHistoryPending) {
                clearHistoryPending = false
                view.clearHistory()
            }
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Timeouts and failed host lookups also trigger a connectivity refresh. Every error
            // still reaches the listeners, which receive no details; the description is only
            // logged.
            if (errorCode in listOf(WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_HOST_LOOKUP)) {
                ConnectionManager.refresh()
            }
            notifyPageError(description)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null URL is never overridden.
            return url?.let { shouldOverrideUrlLoadingCallback(url) } ?: false
        }
    }

    fun clearPage() {
        webView?.let {
            clearHistoryPending = true
            it.loadUrl("about:blank")
        }
    }

    /**
     * Returns true only when a back step was actually taken, and false when there is no history or
     * no WebView.
     */
    fun goBack(): Boolean {
        return webView?.let {
            if (it.canGoBack()) {
                it.goBack()
                true
            } else {
                false
            }
        } ?: false
    }

    fun notifyPageError(description: String?) {
        TvLog.debugArgs(this, "page error:", description)
        errorListeners.forEach { it.onError() }
    }

    fun notifyPageFinished(url: String) {
        TvLog.debugArgs(this, "page finished:", url)
        pageFinishedListeners.forEach { it.onPageFinished(url) }
    }

    fun notifyProgressChanged(progress: Int) {
        TvLog.debugArgs(this, "progressView changed:", progress)
        progressListeners.forEach { it.onProgressChanged(progress) }
    }

    fun notifyTitleChanged(title: String?) {
        TvLog.debugArgs(this, "title changed:", title)
        titleListeners.forEach { it.onTitleChanged(title) }
    }

    open fun setUrl(newUrl: String?) {
        webView?.let {
            // A null or empty URL loads about:blank. A URL equal to the current one is not
            // reloaded. Unlike clearPage, this path does not clear the history.
            val url = newUrl?.takeIf { it.isNotEmpty() } ?: "about:blank"
            if (it.url != url) {
                TvLog.debugArgs(this, "set new url:", url)
                it.loadUrl(url)
            }
        }
    }

    open fun runScript(script: String) {
        TvLog.debugArgs(this, "runScript:", script)
        // The script string goes straight to loadUrl, so it has to be in a form loadUrl can run,
        // such as a javascript: URL.
        webView?.loadUrl(script)
    }

    open fun addJavascriptHandler(handler: Any, name: String) {
        webView?.let {
            // The check compares object identity, so a different handler under an existing name
            // replaces the old one.
            if (javascriptHandlers[name] !== handler) {
                javascriptHandlers[name] = handler
                it.addJavascriptInterface(handler, name)
            }
        }
    }

    fun setShouldOverrideUrlLoadingCallback(callback: (String) -> Boolean) {
        shouldOverrideUrlLoadingCallback = callback
    }

    fun addErrorListener(listener: ErrorListener) {
        errorListeners.add(listener)
    }

    fun addPageFinishedListener(callback: (String) -> Unit) {
        pageFinishedListeners.add(PageFinishedListener { url -> callback(url) })
    }

    fun addProgressListener(listener: ProgressListener) {
        progressListeners.add(listener)
    }

    fun addTitleListener(listener: TitleListener) {
        titleListeners.add(listener)
    }

    fun setOnTitleChangedListener(callback: (String?) -> Unit) = addTitleListener(object : TitleListener {
        override fun onTitleChanged(title: String?) = callback(title)
    })

    fun setOnProgressChangedListener(callback: (Int) -> Unit) = addProgressListener(object : ProgressListener {
        override fun onProgressChanged(progress: Int) = callback(progress)
    })

    /**
     * Returns null when there is no WebView, which lets callers tell that case apart from a run
     * script.
     */
    fun evaluateScript(text: String): Unit? {
        return webView?.let {
            executeScript(it, text)
        }
    }

    companion object {

        /**
         * Any exception from the WebView constructor is logged and turned into null instead of
         * failing the whole view.
         */
        private fun createWebView(context: Context): WebView? = try {
            WebView(context)
        } catch (e: Exception) {
            TvLog.errorWithThrowable(context, e)
            null
        }
    }

    fun interface ErrorListener {
        fun onError()
    }

    fun interface PageFinishedListener {
        fun onPageFinished(url: String)
    }

    /**
     * This and ProgressListener are plain interfaces, so the setOn…Listener helpers wrap lambdas
     * in object expressions.
     */
    interface TitleListener {
        fun onTitleChanged(title: String?)
    }

    interface ProgressListener {
        fun onProgressChanged(progress: Int)
    }
}
