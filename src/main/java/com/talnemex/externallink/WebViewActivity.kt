/*
 * Shows the URL passed in the launching intent inside a WebView, with an optional toolbar, a
 * progress bar and a back key that walks the page history. onCreate sets up the WebView settings
 * and both clients before it loads the URL, so the first page already gets progress, title and
 * link handling. Web URLs load inside the view. Any other URL goes to
 * UrlContentHelper.openDeeplink, rate-limited through lastNavigationTime. The toolbar shows the
 * intent's title, or each loaded page's title when the intent gave none.
 */
package com.talnemex.externallink

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.talnemex.utils.TvLog
import databinding.ActivityWebViewBinding
import java.util.concurrent.TimeUnit

class WebViewActivity : Activity() {
    companion object {
        private const val URL_KEY = "urlKey"
        private const val TITLE_KEY = "titleKey"
    }

    /**
     * Minimum gap between two successful deep-link opens: 5000 ms.
     */
    private val minNavigationInterval = TimeUnit.SECONDS.toMillis(5)
    private lateinit var binding: ActivityWebViewBinding
    private var lastNavigationTime = 0L
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A blank title counts as absent, so the page titles are used instead.
        val title = intent?.getStringExtra(TITLE_KEY)?.takeIf { !it.isBlank() }

        val toolbarEnabled = resources.getBoolean(ExternalLinkIconId.iconId)

        with(binding.webView.settings) {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            builtInZoomControls = false
            domStorageEnabled = true
            // When the helper exists and returns a string, that string replaces the default user
            // agent.
            UrlContentHelper.onLinkHandler?.invoke()?.let {
                userAgentString = it
            }
        }

        binding.toolbar.visibility = if (toolbarEnabled) View.VISIBLE else View.GONE
        binding.toolbar.setNavigationIcon(ExternalLinkLabelId.labelId)
        binding.toolbar.setNavigationOnClickListener {
            if (!isFinishing) {
                finish()
            }
        }
        updateTitle(title ?: this.title)
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress
                binding.progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
            }

            override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
                super.onReceivedTitle(view, receivedTitle)
                // The page title is only shown when no title was passed in the intent
                if (title == null) {
                    updateTitle(receivedTitle)
                }
            }
        }
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    TvLog.debugArgs(this, "shouldOverrideUrlLoading", url)
                    if (!UrlContentHelper.isWebUrl(url)) {
                        val currentTime = System.currentTimeMillis()
                        // Throttle opening of external links
                        val shouldOpen = (currentTime - lastNavigationTime) > minNavigationInterval
                        if (shouldOpen) {
                            if (UrlContentHelper.openDeeplink(this@WebViewActivity, url, binding.webView)) {
                                // Only a successful open restarts the interval, so after a failed
                                // open the next tap goes through.
                                lastNavigationTime = currentTime
                            }
                        }
                        // Non-web URLs are consumed even when they are throttled or fail to open,
                        // so the WebView never tries to load them.
                        return true
                    }
                }
                // Returning false lets the WebView load web URLs and null URLs itself.
                return false
            }
        }
        intent.getStringExtra(URL_KEY)?.let {
            binding.webView.loadUrl(it)
        }
    }

    override fun onBackPressed() {
        // The back key leaves the activity only once the WebView has no history left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun updateTitle(newTitle: String?) {
        title = newTitle
        binding.toolbar.title = newTitle
    }
}
