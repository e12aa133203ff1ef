/*
 * Hosts a web-based social sign-in flow inside a Compose fragment. The view model supplies the URL
 * to load and publishes error and success events, which the fragment turns into a snackbar
 * followed by navigation back or forward. A web view embedded through AndroidView passes every URL
 * override to the view model, copies the page title into the toolbar and reports load progress to
 * a spinner drawn over it. The back button steps back through web history before it leaves the
 * screen.
 */
package com.talnemex.smartphone.screens.auth.social

import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.fragment.findNavController
import com.talnemex.smartphone.composable.widgets.circularProgress
import com.talnemex.common.webview.ExtendedWebView
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.util.composables.BottomMarginSpacer
import kotlinx.coroutines.launch
import com.talnemex.smartphone.R
import toothpick.ktp.KTP

/**
 * The factory reads the social type from the fragment arguments, so a null bundle throws here. It
 * also opens a sub-scope of the root scope keyed by the view model class.
 */
class SocialSignInFragment : ComposeFragment<SocialSignInViewModel>(SocialSignInViewModel::class, { _, bundle ->
    val args = SocialSignInFragmentArgs.fromBundle(bundle!!)
    SocialSignInViewModel(
        socialType = args.socialType,
        scope = KTP.openRootScope().openSubScope(SocialSignInViewModel::class.java)
    )
}) {

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        stateToolbarTitle.value = stringResource(R.string.signin_title)
        val stateUri = data.signInUrl.collectAsState()

        val message = data.errorMessage.collectAsState().value
        // The event is cleared right after its coroutine is launched. The next recomposition then
        // sees null, so the snackbar and the navigation run once instead of on every
        // recomposition.
        if (message != null) {
            composeScope.launch {
                scaffoldState.snackbarHostState.showSnackbar(message)
                navigateBack()
            }
            data.errorMessage.value = null
        }

        val signedIn = data.signInSuccess.collectAsState().value
        if (signedIn != null) {
            // The label is resolved here because stringResource is composable and can't be called
            // inside the launched coroutine.
            val successLabel = stringResource(R.string.signin_success)
            composeScope.launch {
                scaffoldState.snackbarHostState.showSnackbar(successLabel)
                findNavController().navigate(SocialSignInFragmentDirections.toNextScreen())
            }
            data.signInSuccess.value = null
        }

        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // This is the progress from 0 to 100 reported by the web view. Because it starts at 0,
            // the spinner shows before the first progress callback arrives.
            val stateLoading = remember { mutableIntStateOf(0) }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
            ) {
                AndroidView(
                    factory = { context ->
                        ExtendedWebView(context).apply {
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // Every URL override request goes to the view model, which can react
                            // to the redirect that ends the sign-in.
                            setShouldOverrideUrlLoadingCallback { url ->
                                data.handleRedirect(url)
                            }
                            addTitleListener(object : ExtendedWebView.TitleListener {
                                // A null title becomes an empty toolbar title.
                                override fun onTitleChanged(title: String?) { stateToolbarTitle.value = title?.trim() ?: "" }
                            })
                            addProgressListener(object : ExtendedWebView.ProgressListener {
                                override fun onProgressChanged(progress: Int) { stateLoading.intValue = progress }
                            })
                        }
                    },
                    modifier = Modifier.weight(1f),
                    update = { webView ->
                        webView.setUrl(stateUri.value)
                        onBackPressed = {
                            when {
                                // When goBack() returns true, the press is consumed inside the web
                                // view. Otherwise the fragment navigates back.
                                webView.goBack() -> {
                                    // Do nothing
                                }
                                else -> navigateBack()
                            }
                        }
                    }
                )
                BottomMarginSpacer()
            }
            // The spinner shows while progress is below 100 and is hidden at 100. For example,
            // progress 45 draws a spinner at 0.45f.
            if (stateLoading.intValue in 0..99) {
                circularProgress(
                    Modifier
                        .wrapContentSize()
                        .align(Alignment.Center),
                    stateLoading.intValue / 100f
                )
            }
        }
    }

    companion object

}
