package com.talnemex.common.utils

/** The scheme the deep links of the navigation graph are declared with. */
private const val INTERNAL_DEEPLINK_SCHEME = "rosing"

/**
 * A link with the app's configured deeplink scheme is rewritten to the internal scheme, so the graph's
 * deep links match it; any other link, or an empty (not yet loaded) app scheme, leaves the uri as it is.
 */
fun android.net.Uri.replaceAppScheme(appScheme: String): android.net.Uri =
    if (appScheme.isNotEmpty() && scheme == appScheme) {
        buildUpon().scheme(INTERNAL_DEEPLINK_SCHEME).build()
    } else {
        this
    }
