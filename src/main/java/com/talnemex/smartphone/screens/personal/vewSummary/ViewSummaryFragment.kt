package com.talnemex.smartphone.screens.personal.vewSummary

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import com.talnemex.common.StringResources
import com.talnemex.common.features.viewmodels.personal.vewSummary.ViewSummaryViewModel
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.smartphone.screens.base.ComposeFragment

class ViewSummaryFragment : ComposeFragment<ViewSummaryViewModel>(
    ViewSummaryViewModel::class,
    { _, _ -> ViewSummaryViewModel() }
) {

    @Composable
    override fun content(scaffoldState: ScaffoldState) {
        // The toolbar title is set on every recomposition of the screen, not once.
        stateToolbarTitle.value = getString(StringResources.view_summary_screen)
        // Content is drawn only through the page state handler, which decides when the summary
        // shows instead of loading or error views.
        BindPageToComposable(
            stateHandler = data.stateHandler,
            // The singleton itself, not a lambda around it: a composable lambda here would make the compiler emit a
            // class of the same name as ComposableSingletons.ViewSummaryFragmentKt.
            content = ComposableSingletons.ViewSummaryFragmentKt.summaryContent
        )
    }
}
