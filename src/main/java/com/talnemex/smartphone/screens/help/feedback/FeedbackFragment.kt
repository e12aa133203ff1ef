/*
 * Shows a web page inside a Compose screen. The view model supplies the starting address and
 * receives the address of each page that finishes loading. The embedded web view updates the
 * toolbar title and a progress indicator. The string-resource title is replaced by the page's own
 * title once the page reports one. Back presses step through the web history before leaving the
 * screen.
 */
package com.talnemex.smartphone.screens.help.feedback

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.lifecycle.ActivityHolder
import com.talnemex.smartphone.composable.widgets.circularProgress
import com.talnemex.common.webview.ExtendedWebView
import com.talnemex.externallink.UrlContentHelper
import androidx.compose.ui.res.stringResource
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.util.composables.BottomMarginSpacer
import resources.StringRes

class FeedbackFragment : ComposeFragment<FeedbackViewModel>(FeedbackViewModel::class) {
    companion object

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        val feedbackTitle = stringResource(StringRes.feedback)
        // Keyed on the resolved string, so the title is set on first composition and set again
        // only if that text changes. A later web page title can overwrite it.
        LaunchedEffect(feedbackTitle) {
            stateToolbarTitle.value = feedbackTitle
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // Starts at 0, so the indicator shows before the first progress callback arrives. Each
            // write from the progress listener triggers recomposition of this box.
            var loadingProgress by remember { mutableIntStateOf(0) }
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
                // The update block clears the page, loads the view model's address and binds back
                // presses to this web view's history.
                AndroidView(
                    factory = { context ->
                        ExtendedWebView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // Each finished page address goes to the view model, which checks it
                            // for the ticket-sent path.
                            addPageFinishedListener { data.onUrlChanged(it) }
                            addTitleListener(object : ExtendedWebView.TitleListener {
                                override fun onTitleChanged(title: String?) {
                                    // A null title becomes an empty string, so the toolbar is
                                    // blanked rather than keeping the previous title.
                                    stateToolbarTitle.value = title?.trim()?.toString().orEmpty()
                                }
                            })
                            addProgressListener(object : ExtendedWebView.ProgressListener {
                                override fun onProgressChanged(progress: Int) {
                                    loadingProgress = progress
                                }
                            })
                            // Returning true stops the web view from loading the link itself. With
                            // no current activity, the comparison with true yields false and the
                            // web view loads the link.
                            setShouldOverrideUrlLoadingCallback { url ->
                                ActivityHolder.currentActivity?.let { UrlContentHelper.openUrl(it, url) } == true
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    update = { webView ->
                        webView.clearPage()
                        webView.setUrl(data.feedbackUrl)
                        onBackPressed = {
                            if (!webView.goBack()) {
                                // Reached only when the web view has no earlier page to return to.
                                navigateBack()
                            }
                        }
                    },
                )
                BottomMarginSpacer()
            }
            // A progress of 100 hides the indicator. Values 0–99 scale to 0.0–0.99; for example,
            // 45 gives 0.45.
            if (loadingProgress in 0..99) {
                circularProgress(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.Center),
                    progress = loadingProgress / 100F,
                )
            }
        }
    }
}
