package webtools

import android.webkit.WebView

/**
 * Runs the script in the page currently loaded in the web view; the result is not used.
 */
fun executeScript(webView: WebView, script: String) {
    webView.evaluateJavascript(script, null)
}
