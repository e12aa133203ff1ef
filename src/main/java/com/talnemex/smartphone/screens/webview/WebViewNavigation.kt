package com.talnemex.smartphone.screens.webview

import android.app.Activity
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.externallink.UrlContentHelper

/**
 * Uses the external browser only when the page asks for it, an activity exists, the device is not
 * leanback, and openUrl succeeds. Otherwise it falls back to navigateToWebView.
 */
fun Activity?.openWebPage(page: PageItem.Web, navigateToWebView: () -> Unit) {
    val activity = this
    if (!page.useExternalBrowser ||
        activity == null ||
        UrlContentHelper.isLeanbackDevice(activity) ||
        !UrlContentHelper.openUrl(activity, page.url)
    ) {
        navigateToWebView()
    }
}
