package com.talnemex.smartphone.screens.news

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.base.WithEulaAcceptance
import com.talnemex.common.content.news.NewsPageViewModel
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.channelDetails.IEulaAcceptanceFragment
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.util.watchAgeRestriction
import kotlinx.coroutines.flow.map
import toothpick.ktp.KTP

/**
 * The view model is built from the navigation arguments, so the bundle must hold "id"; without it,
 * fromBundle throws before the screen can show.
 */
class NewsPageFragment : ComposeFragment<NewsPageViewModel>(
    NewsPageViewModel::class,
    factory = { _, args ->
        val argsNew = NewsPageFragmentArgs.fromBundle(args)
        NewsPageViewModel(
            scope = KTP.openRootScope(),
            idArg = argsNew.id,
            autoplayArg = argsNew.autoplay
        )
    },
    needRequestFocus = false,
    true
), ISubscribeFragment,
    IEulaAcceptanceFragment {

    private val dialogState = mutableStateOf<UiState?>(null)

    override fun onStart(isResumed: Boolean) {
        super.onStart(isResumed)
        // Registers this news item as pending player content under this destination, done on every
        // start so that returning to the screen registers it again.
        mainActivity?.playerContentDestinationsWatcher?.setPendingContent(
            R.id.newsPageFragment,
            listOf(ContentIdentity.news(data.id))
        )

        // The age check runs only when isResumed is true; any dialog it raises replaces whatever
        // dialogState holds.
        if (isResumed) {
            watchAgeRestriction(
                this,
                data.stateHandler.state.map { it.availability },
                data
            ) { dialogState.value = it }
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // Subscribe flows and the EULA hookup are tied to the view lifecycle, so they restart
        // whenever the view is recreated.
        collectSubscribeFlows(this, { dialogState.value = it })
        setupEulaAcceptance(this)
    }

    @Composable
    override fun ScaffoldDelegate() = scaffold(enabled = true)

    @Composable
    override fun Screen(scaffoldState: ScaffoldState) {
        // One dialog slot serves age, subscribe and EULA prompts; a null state shows only the news
        // screen.
        CustomDialog(dialogState.value) {
            NewsScreen(
                viewModel = data
            )
        }
    }

    override val subscribeHandler: ISubscribeHandler
        get() = data

    override val eulaAcceptance: WithEulaAcceptance
        get() = data
}
