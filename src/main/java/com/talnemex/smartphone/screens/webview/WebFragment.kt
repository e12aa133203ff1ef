/*
 * Shows one page in a WebView, looked up by the page id passed in the fragment arguments. The view
 * model's state handler drives the state view and emits the page content, and the first web page
 * to arrive sets the toolbar title and loads its URL. Links that are not web URLs go through the
 * throttled handleUrl instead of the WebView. The chrome client keeps the progress bar and the
 * toolbar title up to date.
 */
package com.talnemex.smartphone.screens.webview

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import app.ui.binding.WebPageBinding
import com.talnemex.common.TvApplication
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import java.util.concurrent.TimeUnit

/**
 * Fragment with screen of WebView
 */
class WebFragment : MvvmDiFragment<WebPageBinding, WebViewModel>(
    WebPageBinding::inflate,
    WebViewModel::class,
    { bundle -> WebViewModel(WebFragmentArgs.fromBundle(bundle).pageId) }
) {

    // Stops the content flow from reloading the URL when it emits again. It is reset in
    // initializeView so that a newly built view loads the page again.
    private var pageLoaded: Boolean = false
    // Set only after a link really opened, so a failed open does not start the throttle window.
    private var lastUrlOpenTime: Long = 0
    private val throttleInterval = TimeUnit.SECONDS.toMillis(5)

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        val binding = binding

        // Tied to the view lifecycle; back walks the WebView history first and leaves the
        // screen only when none is left.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                navigateBack()
            }
        }

        binding.webView.also { webView ->
            webView.settings.also { settings ->
                settings.javaScriptEnabled = true
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                settings.builtInZoomControls = false
                settings.domStorageEnabled = true
                settings.userAgentString = TvApplication.instance.getUserAgent().sanitizedUserAgent
            }
            // Gets the fragment so it can check whether the page has a name before using the HTML
            // title.
            webView.webChromeClient = ProgressAndTitleClient(binding, this)
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Only urls that are not web urls are handled by the fragment
                    return url?.takeIf { !UrlContentHelper.isWebUrl(it) }
                        ?.let { handleUrl(view, it) }
                        ?: false
                }
            }
        }
        pageLoaded = false
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        binding.pageState.bindToLifecycle(viewLifecycleOwner, data.stateHandler)
        data.stateHandler.contentFlow.collectWhenResumed { page ->
            if (page is PageItem.Web && !pageLoaded) {
                binding.toolbar.title = page.info.name
                binding.webView.loadUrl(page.url)
                pageLoaded = true
            }
        }
    }

    // Opening urls is throttled, the WebView never loads them itself
    private fun handleUrl(webView: WebView?, url: String): Boolean {
        val currentTime = System.currentTimeMillis()
        // The check is strictly greater than the interval. With a link opened at t=10000 ms, the
        // next one can open only after t=15000 ms, and a link at exactly 15000 is dropped. On the
        // first call lastUrlOpenTime is 0, so the link is always tried.
        if (currentTime - lastUrlOpenTime > throttleInterval) {
            val isLinkOpened = UrlContentHelper.shouldOverrideUrlLoading(requireActivity(), url, webView)
            if (isLinkOpened) {
                lastUrlOpenTime = currentTime
            }
        }
        // Returns true even when throttled or not opened, so such URLs are dropped and never
        // loaded by the WebView.
        return true
    }

    private class ProgressAndTitleClient(
        val binding: WebPageBinding,
        val fragment: WebFragment
    ) : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            binding.progressBar.apply {
                progress = newProgress
                // Progress 100 hides the bar, and any lower value shows it.
                visibility = if (newProgress < 100) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            title?.takeIf {
                // The received title is used only when the page name is an empty string. A null
                // content or name leaves the toolbar unchanged.
                fragment.data.stateHandler.content?.info?.name?.isEmpty() == true
            }?.also {
                binding.toolbar.title = it
            }
        }
    }
}
