/*
 * Routes URLs and deep links to Android activities: plain view intents, Custom Tabs, an in-app
 * WebViewActivity or a store page. showContentByUrl picks the route from its flags and the URI
 * scheme. openDeeplink resolves intent-style links through a chain of fallbacks.
 * shouldOverrideUrlLoading lets a WebView load http/https itself and passes every other scheme to
 * openDeeplink. splitTextWithHtmlLinks separately breaks HTML text into text/link pairs.
 */
package com.talnemex.externallink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.talnemex.utils.ErrorReporter
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog

object UrlContentHelper {

    /**
     * isWebUri compares schemes against these exact strings.
     */
    private val WEB_SCHEMES = setOf("http", "https")

    // Matches string format placeholders such as %s or %1$s
    private val FORMAT_PLACEHOLDER_REGEX = Regex("%[0-9]*\\\$?s")

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because startViewIntentSafely may start this intent from a
     * non-activity Context.
     */
    private fun createViewIntent(uri: Uri): Intent =
        Intent(Intent.ACTION_VIEW, uri)
            .setFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_FROM_BACKGROUND
            )

    /**
     * Returns true if at least one activity matches the intent. The matched packages are logged
     * only when debug logging is on.
     */
    private fun hasHandlingActivity(activity: Activity, intent: Intent): Boolean {
        Log.d(this) { "Query Activities for: ${intent.action}, ${intent.categories}" }
        val list = activity.packageManager.queryIntentActivities(intent, 0)
        if (TvLog.isDebugEnabled()) {
            list.forEach { info ->
                Log.d(this) { "found: ${info.activityInfo.packageName}" }
            }
        }
        return list.isNotEmpty()
    }

    /**
     * The order short-circuits, so leanback devices and non-web URIs never reach the package
     * query.
     */
    private fun shouldOpenInExternalApp(activity: Activity, uri: Uri): Boolean =
        !isLeanbackDevice(activity) && isWebUri(uri) && hasHandlingActivity(
            activity,
            createViewIntent(uri)
        )

    /**
     * Returns false without launching when no activity handles the Custom Tabs intent, which lets
     * openUrlWithFallback fall through to openUrl.
     */
    private fun openInCustomTab(activity: Activity, url: String): Boolean {
        // Create CustomTabs intent
        val customTabsIntent = CustomTabsIntent.Builder().apply {
            setToolbarColor(ContextCompat.getColor(activity, ExternalLinkTitleId.titleId))
        }.build()

        // Create Intent and check for available activity to handle open action with CustomTabIntent
        val intent = Uri.parse(url).let { uri ->
            customTabsIntent.intent.apply {
                data = uri
            } to uri
        }

        // The first element of the pair is the configured intent and the second is the parsed URI
        // passed to launchUrl.
        return hasHandlingActivity(activity, intent.first).also {
            if (it) {
                customTabsIntent.launchUrl(activity, intent.second)
            }
        }
    }

    /**
     * A missing handler is logged and reported, not rethrown. Any other exception still reaches
     * the caller.
     */
    private fun startViewIntent(activity: Activity, uri: Uri) {
        val intent = createViewIntent(uri)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.logException(this, e)
            ErrorReporter.report(this, e, "uri: $uri")
        }
    }

    /**
     * WebViewActivity receives the URL and a possibly null title under the extras "urlKey" and
     * "titleKey".
     */
    private fun openInWebView(
        activity: Activity,
        uri: Uri,
        title: String?
    ) {
        val intent = Intent(activity, WebViewActivity::class.java).apply {
            putExtra("urlKey", uri.toString())
            putExtra("titleKey", title)
        }
        activity.startActivity(intent)
    }

    /**
     * Any link containing "intent" anywhere is parsed as an intent URI. Intent.parseUri throws
     * URISyntaxException to the caller on malformed input.
     */
    fun openDeeplink(
        activity: Activity,
        deeplinkUrl: String,
        view: WebView? = null,
        unmatchedValue: Boolean = false
    ): Boolean {
        if (deeplinkUrl.contains("intent")) {
            val intent = Intent.parseUri(deeplinkUrl, Intent.URI_INTENT_SCHEME)
            // With BROWSABLE added and the component and selector cleared, only activities
            // accepting browsable implicit intents can match, not a component named in the link.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            val marketIntent = Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=${intent.getPackage()}"))

            // The tries run in order: target app, then the fallback URL in the given WebView, then
            // the store page for the intent's package. If none applies, the method returns false.
            when {
                intent.resolveActivity(activity.packageManager) != null -> {
                    activity.startActivity(intent)
                }
                fallbackUrl != null && view != null -> {
                    view.loadUrl(fallbackUrl)
                }
                marketIntent.resolveActivity(activity.packageManager) != null -> {
                    activity.startActivity(marketIntent)
                }
                else -> return false
            }
        } else {
            // When openUrl fails, unmatchedValue is returned. shouldOverrideUrlLoading passes true
            // so the WebView does not try to load the unhandled scheme.
            if (!openUrl(activity, deeplinkUrl)) {
                return unmatchedValue
            }
        }
        return true
    }

    fun showContentByUrl(
        activity: Activity,
        url: String,
        externalApp: Boolean = false,
        externalWeb: Boolean = false,
        title: String? = null,
        onLaunchLink: (Uri) -> Unit = {}
    ) {
        TvLog.v(this, "showContentByUrl $url")
        val uri = Uri.parse(url)
        when {
            externalApp && openUrl(activity, url, newTask = true) -> {
                onLaunchLink(uri)
            }
            externalWeb && shouldOpenInExternalApp(activity, uri) -> {
                onLaunchLink(uri)
                startViewIntent(activity, uri)
            }
            isWebUri(uri) -> {
                onLaunchLink(uri)
                openInWebView(activity, uri, title)
            }
            else -> {
                onLaunchLink(uri)
                startViewIntent(activity, uri)
            }
        }
    }

    /**
     * Example: "Go <a href="u">here</a> now" gives [("Go ",""), ("here","u"), (" now","")]. Only
     * anchor tags split the text, so other tags stay inside the text pieces.
     */
    fun splitTextWithHtmlLinks(text: String): List<Pair<String, String>> {
        val regex = "<[^>]*>".toRegex()
        // The pattern requires whitespace after the tag name, so a bare <a> is not treated as a
        // start tag.
        val startTag = "^<(a|A)\\s+.*".toRegex()
        val endTag = "^</(a|A)>".toRegex()
        // Quotes are optional, and the value stops at whitespace, a quote or >.
        val hrefRegex = """href="?([^\s">]*)"?""".toRegex(RegexOption.IGNORE_CASE)

        fun extractFirstHref(tag: String): String =
            hrefRegex.findAll(tag)
                .firstOrNull()
                ?.groupValues
                ?.getOrNull(1)
                .orEmpty()

        val aTags = regex.findAll(text)
            .filter { startTag.containsMatchIn(it.value) || endTag.containsMatchIn(it.value) }
            .toList()

        return if (aTags.isNotEmpty()) {
            listOf(text.substring(0, aTags.first().range.first) to "") + aTags
                .mapIndexedNotNull { tagIndex, tagMatch ->
                    if (startTag.containsMatchIn(tagMatch.value)) {
                        val linkClosingTagMatch = aTags.getOrNull(tagIndex + 1)
                        if (linkClosingTagMatch != null && endTag.containsMatchIn(
                                linkClosingTagMatch.value
                            )
                        ) {
                            val anchorText = text.substring(
                                tagMatch.range.last + 1,
                                linkClosingTagMatch.range.first
                            )
                            val anchorLink = extractFirstHref(tagMatch.value)
                            anchorText to anchorLink
                        } else {
                            // A start tag not directly followed by a closing tag is dropped
                            // together with the text after it.
                            null
                        }
                    } else {
                        // Text after a closing tag runs to the next anchor tag, or to the end of
                        // the text.
                        val nextTagStart = aTags.getOrNull(tagIndex + 1)?.range?.first
                            ?: text.length
                        val includedText =
                            text.substring(tagMatch.range.last + 1, nextTagStart)
                        includedText to ""
                    }
                }
        } else {
            listOf(text to "")
        }.filter { (text, _) -> text.isNotEmpty() }
    }

    fun openUrl(activity: Activity, url: String, newTask: Boolean = false): Boolean {
        val uri = Uri.parse(url)
        return startViewIntentSafely(activity, uri, newTask)
    }

    /**
     * Starts activity without the risk of ActivityNotFoundException
     */
    fun startViewIntentSafely(context: Context, uri: Uri, newTask: Boolean = false): Boolean {
        val intent = createViewIntent(uri)
        // When newTask is true, only activities in this app's own package can handle the intent.
        if (newTask) intent.setPackage(context.packageName)
        // Any exception thrown while starting, not only ActivityNotFoundException, turns into
        // false.
        return runCatching {
            ContextCompat.startActivity(context, intent, null)
        }.map { true }.getOrDefault(false)
    }

    fun shouldOverrideUrlLoading(activity: Activity, url: String, view: WebView? = null): Boolean {
        // Returning false for http/https lets the WebView load the page itself.
        return if (isWebUrl(url)) {
            false
        } else {
            openDeeplink(activity, url, view, unmatchedValue = true)
        }
    }

    fun isLeanbackDevice(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /**
     * A null or empty scheme gives false, so "example.com" without a scheme is not a web URI.
     */
    fun isWebUri(uri: Uri): Boolean = uri.scheme?.takeIf { it.isNotEmpty() }?.let { scheme ->
        WEB_SCHEMES.contains(scheme)
    } ?: false

    fun isWebUrl(url: String): Boolean {
        return isWebUri(Uri.parse(url))
    }

    var onLinkHandler: (() -> String?)? = null

    fun openUrlWithFallback(activity: Activity, url: String): Boolean {
        // Custom Tabs are tried first. openUrl runs only when no Custom Tabs handler exists.
        return openInCustomTab(activity, url) || openUrl(activity, url)
    }
}
