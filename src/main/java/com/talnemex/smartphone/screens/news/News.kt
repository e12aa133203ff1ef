/*
 * Renders a news article screen. News passes the page view model to ContentWithNestedViews, whose
 * Content lambda receives a loaded state and hands its details to NewsBody. NewsBody lays out a
 * vertically scrolling column with the title, an optional publish date and the HTML body inside an
 * ExtendedWebView. Links tapped in the web view are sent to the router from LocalRouter.
 */
package com.talnemex.smartphone.screens.news

import android.net.Uri
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.talnemex.common.content.news.NewsDetailInfoItem
import com.talnemex.common.content.news.NewsPageViewModel
import com.talnemex.common.utils.contentBlock
import com.talnemex.common.utils.primaryTextColor
import com.talnemex.common.utils.secondaryTextColor
import com.talnemex.common.webview.ExtendedWebView
import com.talnemex.smartphone.screens.base.LocalRouter
import com.talnemex.smartphone.util.composables.BottomMarginSpacer
import com.talnemex.smartphone.util.composables.ContentWithNestedViews
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import res.Dimens

/**
 * Date format used for the publish date unless an ancestor provides another: day number, full
 * month name, year and 24-hour time, in the device's default locale.
 */
private val LocalEventDateFormatProvider = staticCompositionLocalOf<DateFormat> {
    SimpleDateFormat(
        "d MMMM y, H:mm",
        Locale.getDefault()
    )
}

@Composable
fun News(data: NewsPageViewModel) {
    // The title's top padding is 0dp when the item has no preview and 16dp when it has one.
    ContentWithNestedViews(
        data,
        stateHandler = data.stateHandler,
        startPlayingContentImmediatelyIfReady = data.autoplay,
        Content = { state ->
            NewsBody(
                bodyHtml = state.newsDetailsItem.bodyHtml,
                info = state.newsDetailsItem.info,
                topTextPadding = (if (state.newsDetailsItem.preview == null) 0 else 16).dp
            )
        }
    )
}

@Composable
private fun NewsBody(
    bodyHtml: String,
    info: NewsDetailInfoItem,
    topTextPadding: Dp
) {
    // The same contentPadding dimension is used as the start and end padding of both text rows,
    // and as the top padding of the date row.
    val padding = dimensionResource(Dimens.contentPadding)
    Column(
        modifier = Modifier.fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            info.title,
            modifier = Modifier.contentBlock()
                .padding(start = padding, top = topTextPadding, end = padding),
            color = MaterialTheme.colors.primaryTextColor,
            style = MaterialTheme.typography.h6
        )
        // The date row is left out when publishedAt is null.
        info.publishedAt?.let {
            Text(
                it.let(LocalEventDateFormatProvider.current::format),
                modifier = Modifier.contentBlock()
                    .padding(start = padding, top = padding, end = padding),
                color = MaterialTheme.colors.secondaryTextColor,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.body2
            )
        }
        val router = LocalRouter.current
        // factory builds the web view once. update runs on later recompositions too and evaluates
        // bodyHtml each time, so a changed body reaches the same view.
        AndroidView(
            factory = { context ->
                ExtendedWebView(context).apply {
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    // The router is captured when the view is created. Returning true means the
                    // web view does not load the URL itself; the router tries a deeplink first and
                    // falls back to a web link.
                    setShouldOverrideUrlLoadingCallback { url ->
                        router.navigateToUri(Uri.parse(url), tryAsWebLinkIfNoDeeplinkMatched = true)
                        true
                    }
                }
            }, update = {
                it.evaluateScript(bodyHtml)
            }
        )
        // Adds a spacer after the web view, at the end of the scrolling column.
        BottomMarginSpacer()
    }
}
