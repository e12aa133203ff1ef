package com.talnemex.smartphone.screens.programDetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import com.talnemex.common.content.events.items.ProgramEventItem
import com.talnemex.smartphone.screens.base.LocalRouter
import resources.ViewIds

// Row content of the events list: draws one event, an icon click goes to the view model,
// a row click opens that event's details in place of the current ones.
class EventListItem(
    private val items: List<ProgramEventItem>,
    private val fragment: EventDetailsFragment,
    private val currentEvent: ProgramEventItem,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
        drawItem(p1, p2, p3, p4)
    }

    fun drawItem(lazyItem: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // These bits track whether the item scope and the index changed since the last
        // composition; they decide whether the row can be skipped.
        var dirty = if ((changed and 0xe) == 0) {
            (if (composer.S(lazyItem)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // If neither the scope nor the index changed and skipping is allowed, the previous row
        // output is kept.
        if ((dirty and 0x2db) == 146 && composer.t()) {
            composer.C()
        } else {
            if (ComposerKt.I()) {
                ComposerKt.traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            val item = items[index]
            val itemDirty = dirty and 0xe
            composer.e(-106101645)
            val navController: NavHostController = composer.consume(LocalRouter).navController
            // The row counts as playing when its event is the one whose details are open, judged
            // by id only.
            val isPlaying = item.id == currentEvent.id
            composer.e(-106101397)
            val fragmentChanged = composer.S(fragment)
            val rowChanged = itemDirty and 0x70
            // The icon handler is rebuilt only when the item or the fragment changed, otherwise
            // the remembered one is reused.
            val invalid = ((rowChanged xor 0x30) > 32 && composer.S(item) || (itemDirty and 0x30) == 32) or fragmentChanged
            var onIconClick = composer.f()
            if (invalid || onIconClick == Composer.Companion.a()) {
                onIconClick = object : Function0<Unit> {
                    override fun invoke() {
                        fragment.viewModel.onEventIconClick(item)
                    }
                }
                // Stored in the composition so that later recompositions keep the same handler
                // instance.
                composer.K(onIconClick)
            }
            composer.P()
            fragment.EventRow(
                isPlaying,
                item,
                onIconClick as Function0<Unit>,
                object : Function1<ProgramEventItem, Unit> {
                    override fun invoke(p1: ProgramEventItem) {
                        val destinationId = ViewIds.eventDetailsFragment
                        // Popping up to and including the current details screen replaces it, so
                        // moving between events does not pile up back-stack entries.
                        navController.navigate(
                            destinationId,
                            EventDetailsFragmentArgs(p1.id, fragment.viewModel.channelId).toBundle(),
                            NavOptions.Builder().setPopUpTo(destinationId, true, false).build(),
                        )
                    }
                },
                composer,
                rowChanged,
                0,
            )
            composer.P()
            if (ComposerKt.I()) {
                ComposerKt.T()
            }
        }
    }
}
