package com.talnemex.smartphone.screens.programDetails

import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.pagerTabIndicatorOffset

// Indicator of the events pager's tab row, following the pager's scroll position.
internal class PagerTabIndicator(
    private val pagerState: PagerState,
) : Function3<List<TabPosition>, Composer, Int, Unit> {

    override fun invoke(tabPositions: List<TabPosition>, composer: Composer, changed: Int) {
        // Tracing runs only while composition tracing is enabled, and every start must be matched
        // by the end call below.
        if (ComposerKt.I()) {
            ComposerKt.traceEventStart(
                -674330687,
                changed,
                -1,
                "com.talnemex.smartphone.screens.programDetails.EventDetailsFragment.EventsPager.<anonymous>.<anonymous> (EventDetailsFragment.kt:314)"
            )
        }
        // The indicator slides between tabs as the pager scrolls, because its offset is derived
        // from the pager state and the tab positions.
        TabRowDefaults.b(
            Modifier.pagerTabIndicatorOffset(pagerState, tabPositions),
            0.0f,
            MaterialTheme.a(composer, MaterialTheme.b).j(),
            composer,
            TabRowDefaults.e shl 9,
            2
        )
        if (ComposerKt.I()) {
            ComposerKt.T()
        }
    }
}
