package webtools

import android.webkit.WebView

/**
 * Shows [script], an HTML document (a news article's body), in the web view.
 */
fun executeScript(webView: WebView, script: String) {
    webView.loadDataWithBaseURL(null, script, "text/html", "utf-8", null)
}
