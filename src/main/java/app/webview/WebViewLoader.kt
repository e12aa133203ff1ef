/*
 * Loads text into a WebView styled for the current theme. It turns dimension resources into CSS
 * pixels, reads theme colours, builds the page with HtmlStyler and loads it base64-encoded, so the
 * UTF-8 bytes reach the WebView unaltered.
 */
package app.webview

import android.util.Base64
import android.webkit.WebView
import resources.ResourceIds
import com.talnemex.libcommonutils.theme.getThemeColor

fun WebView.loadHtml(text: String) {
    settings?.run {
        defaultTextEncodingName = "UTF-8"
        setSupportZoom(false)
        builtInZoomControls = false
    }
    val density = resources.displayMetrics.density
    // Dividing by density gives CSS pixels; for example, 32 device pixels at density 2.0 become
    // 16, and toInt later truncates any fraction.
    val fontSizePx = context.resources.getDimensionPixelSize(ResourceIds.webViewTextSize) / density
    val marginPx = context.resources.getDimensionPixelSize(ResourceIds.webViewMargin) / density
    val textColor = context.theme.getThemeColor(android.R.attr.textColorSecondary, 0xFFFFFF)
    val linkColor = context.theme.getThemeColor(android.R.attr.textColorLink, 0)

    val html = HtmlStyler.buildStyledHtml(
        htmlText = text,
        fontSizePx = fontSizePx.toInt(),
        textColor = textColor,
        marginPx = marginPx.toInt(),
        linkColor = linkColor,
    )
    val encoded = Base64.encodeToString(html.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
    loadData(encoded, "text/html; charset=UTF-8", "base64")
    // The background colour comes from the theme, with 0xFFFFFF used when the attribute is not
    // found.
    setBackgroundColor(context.theme.getThemeColor(android.R.attr.colorBackground, 0xFFFFFF))
}
