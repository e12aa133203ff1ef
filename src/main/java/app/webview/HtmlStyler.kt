/*
 * Builds an HTML string carrying a CSS block for font size, text colour, margins, link colour and
 * image sizing. If the input contains the exact text <html>, the new style goes just before
 * </head>, after the first existing style block is removed. Otherwise, or when the page has no
 * </head> past its first character, the text is wrapped in a new html, head and body.
 */
package app.webview

/**
 * Pure function: builds styled HTML data for WebView display.
 * No Android dependencies beyond Int colors.
 */
object HtmlStyler {

    fun buildStyledHtml(
        htmlText: String,
        fontSizePx: Int,
        textColor: Int,
        marginPx: Int,
        linkColor: Int,
    ): String {
        val styleTag = """
            <style type="text/css">
                body {
                    font-size: ${fontSizePx}px;
                    color: ${colorToHex(textColor)};
                    margin: ${marginPx}px ${marginPx}px ${marginPx}px ${marginPx}px;
                }
                a { color: ${colorToHex(linkColor)}; }
                img { display: inline; height: auto; max-width: 100%; }
            </style>"""

        return if (htmlText.indexOf("<html>") >= 0) {
            injectStyle(htmlText, styleTag)
        } else {
            wrapHtml(styleTag, htmlText)
        }
    }

    private fun injectStyle(source: String, style: String): String {
        var html = source
        var headClose = html.indexOf("</head>")
        if (headClose > 0) {
            var styleClose = html.indexOf("</style>")
            if (styleClose > 0) {
                // Searches back from the first </style> for the <style that opens it; adding 8
                // moves the end past the closing tag.
                val styleStart = html.lastIndexOf("<style", styleClose)
                styleClose += 8 // length of "</style>"
                val oldStyle = html.substring(styleStart, styleClose)
                // replace removes every identical copy of that block, and </head> is looked up
                // again because its index has shifted.
                html = html.replace(oldStyle, "")
                headClose = html.indexOf("</head>")
            }
            val prefix = html.substring(0, headClose)
            val suffix = html.substring(headClose)
            return prefix + style + suffix
        }
        return wrapHtml(style, html)
    }

    /**
     * Drops the alpha byte and prints the RGB as six hex digits; for example, 0xFF336699 becomes
     * #336699.
     */
    private fun colorToHex(color: Int): String =
        "#%06X".format(0xFFFFFF and color)

    private fun wrapHtml(style: String, text: String): String =
        "<html><head>$style</head><body>$text</body></html>"
}
