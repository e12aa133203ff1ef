/*
 * Shows a single news item as a Compose screen whose view model is built from navigation arguments
 * and whose dialogs all come from one shared state. On resume it records the item's id as pending
 * content for the player destination watcher. observeData then routes age-restriction,
 * subscription and EULA flows into dialogState, which content renders through CustomDialog around
 * the News composable. The same data object also serves as subscribe handler and EULA acceptance
 * for the two fragment interfaces.
 */
package com.talnemex.smartphone.screens.news

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.base.WithEulaAcceptance
import com.talnemex.common.content.news.NewsPageViewModel
import com.talnemex.common.content.payments.base.ISubscribeHandler
import com.talnemex.smartphone.screens.base.ComposeFragment
import com.talnemex.smartphone.screens.channelDetails.IEulaAcceptanceFragment
import com.talnemex.smartphone.screens.common.CustomDialog
import com.talnemex.smartphone.screens.common.UiState
import com.talnemex.smartphone.screens.payments.base.ISubscribeFragment
import com.talnemex.smartphone.util.watchAgeRestriction
import kotlinx.coroutines.flow.map
import resources.R
import toothpick.ktp.KTP

class NewsPageFragment : ComposeFragment<NewsPageViewModel>(
    NewsPageViewModel::class,
    factory = { _, args ->
        val argsNew = NewsPageFragmentArgs.fromBundle(requireNotNull(args))
        NewsPageViewModel(
            scope = KTP.openRootScope(),
            id = argsNew.id,
            autoplay = argsNew.autoplay
        )
    },
), ISubscribeFragment,
    IEulaAcceptanceFragment {

    // Single slot shared by all three dialog sources, so the latest writer wins, and null shows no
    // dialog.
    private val dialogState = mutableStateOf<UiState?>(null)

    override fun onResume() {
        super.onResume()
        // Skipped silently when the fragment has no activity.
        activity?.playerContentDestinationsWatcher?.setPendingContent(
            R.id.navigation_news_page,
            listOf(ContentIdentity.news(data.id))
        )
    }

    override fun observeData() {
        super.observeData()
        // The age check runs while the view is resumed; any dialog it raises replaces whatever
        // dialogState holds.
        watchAgeRestriction(
            this,
            data.stateHandler.contentFlow.map { it.availability },
            data
        ) { dialogState.value = it }
        collectSubscribeFlows({ dialogState.value = it })
        collectEulaFlows()
    }

    @Composable
    override fun ScaffoldDelegate() = Scaffold()

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        CustomDialog(dialogState.value) {
            News(data)
        }
    }

    override val subscribeHandler: ISubscribeHandler
        get() = data

    override val eulaAcceptance: WithEulaAcceptance
        get() = data
}
