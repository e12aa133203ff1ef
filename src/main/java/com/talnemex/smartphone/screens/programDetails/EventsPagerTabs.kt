package com.talnemex.smartphone.screens.programDetails

import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabKt
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.text.font.FontWeight
import com.google.accompanist.pager.PagerState
import com.talnemex.common.content.events.EventType
import com.talnemex.common.content.events.items.ProgramEventItem
import kotlin.text.k_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import v0.x_2

// Tab row content of the events pager: one tab per event type, a click scrolls the pager to its page.
internal class EventsPagerTabs(
    private val pages: List<Pair<EventType, List<ProgramEventItem>>>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
) : Function2<Composer, Int, Unit> {

    /**
     * When no input has changed and the composer allows skipping, the whole tab row is skipped.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.t()) {
            composer.C()
        } else {
            if (ComposerKt.I()) {
                ComposerKt.traceEventStart(
                    -630352447,
                    changed,
                    -1,
                    "com.talnemex.smartphone.screens.programDetails.EventDetailsFragment.EventsPager.<anonymous>.<anonymous> (EventDetailsFragment.kt:321)"
                )
            }
            // Tab order follows the order of the pages, so a tab's index is also the index of its
            // pager page.
            pages.forEachIndexed { index, (type, _) ->
                val isSelected = pagerState.j() == index
                // Selected and unselected content use the same theme colour, so the selected tab
                // stands out only by bold text and the indicator.
                val selectedContentColor = MaterialTheme.a(composer, MaterialTheme.b).i()
                val unselectedContentColor = MaterialTheme.a(composer, MaterialTheme.b).i()
                val tabText: (Composer, Int) -> Unit = { textComposer, textChanged ->
                    if ((textChanged and 0xb) == 2 && textComposer.t()) {
                        textComposer.C()
                    } else {
                        if (ComposerKt.I()) {
                            ComposerKt.traceEventStart(
                                -380515458,
                                textChanged,
                                -1,
                                "com.talnemex.smartphone.screens.programDetails.EventDetailsFragment.EventsPager.<anonymous>.<anonymous>.<anonymous>.<anonymous> (EventDetailsFragment.kt:325)"
                            )
                        }
                        // The tab name is resolved inside the text lambda, so it recomposes
                        // against that lambda's own composer.
                        val text = k_2.p(type.toTabName(textComposer, 0))
                        val fontSize = x_2.h(14)
                        // Bold marks the page the pager currently shows; other tabs use the
                        // lighter weight.
                        val fontWeight = if (isSelected) FontWeight.Companion.b() else FontWeight.Companion.f()
                        TextKt.b(
                            text, null, MaterialTheme.a(textComposer, MaterialTheme.b).i(), fontSize, null, fontWeight,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, textComposer, 3072, 0, 131026
                        )
                        if (ComposerKt.I()) {
                            ComposerKt.T()
                        }
                    }
                }
                TabKt.a(
                    isSelected,
                    {
                        // Scrolling the pager suspends, so it is launched in the given scope
                        // rather than run inside the click callback.
                        scope.launch {
                            pagerState.i(index)
                        }
                    },
                    null,
                    false,
                    ComposableLambdaKt.composableLambda(composer, -380515458, true, tabText),
                    null,
                    null,
                    selectedContentColor,
                    unselectedContentColor,
                    composer,
                    24576,
                    108
                )
            }
            if (ComposerKt.I()) {
                ComposerKt.T()
            }
        }
    }
}
