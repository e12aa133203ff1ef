/*
 * Lays out the channel description area as a Compose column, with a fixed-ratio backdrop on top
 * and a box below it that holds the channel header. Invoking the class emits this UI into the
 * composer it is given, and it builds or reuses one layout node for the column and one for the
 * box. The header is made clickable with the description callback and gets the channel info, the
 * favourite flag, the availability and a bookmark toggle, all taken from state. Both callbacks are
 * remembered in the composition, so recompositions reuse the same objects until their inputs
 * change.
 */
package com.talnemex.smartphone.screens.channelDetails

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.AspectRatioKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.f_2
import androidx.compose.material.j0_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import com.talnemex.common.content.channels.ChannelDetailState
import com.talnemex.common.content.channels.ChannelDetailsViewModel

/**
 * The state supplies the header data, and together with data it decides when the bookmark toggle
 * has to be rebuilt.
 */
class DescriptionContent(
    private val onDescriptionClick: () -> Unit,
    private val state: ChannelDetailState,
    private val data: ChannelDetailsViewModel,
) : (f_2, Composer, Int) -> Unit {
    override fun invoke(scope: f_2, composer: Composer, changed: Int) {
        return ChannelOnlyDescription(scope, composer, changed)
    }

    fun ChannelOnlyDescription(
        watchAvailabilityButtonHandler: f_2,
        composer: Composer,
        changed: Int,
    ) {
        // When the changed flags mark no input as changed and the composer allows skipping, the
        // whole body is skipped and the UI emitted earlier stays as it is.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.I()) {
                ComposerKt.U(
                    -781345234,
                    changed,
                    -1,
                    "com.talnemex.smartphone.screens.channelDetails.ChannelOnlyDescription.<anonymous>.<anonymous> (Channel.kt:233)",
                )
            }
            val modifier = Modifier
            val columnModifier = SizeKt.f(modifier, 0.0f, 1, null)
            val descriptionClick = onDescriptionClick
            val model = data
            // Column: 16:9 backdrop above a box holding the channel header
            composer.startReplaceableGroup(-483455358)
            val verticalArrangement = Arrangement.a.h()
            val alignment = Alignment
            val columnMeasurePolicy = ColumnKt.a(verticalArrangement, alignment.k(), composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val columnKeyHash = ComposablesKt.a(composer, 0)
            val columnLocalMap = composer.currentCompositionLocalMap
            val uiNode = ComposeUiNode.w
            val columnConstructor = uiNode.a()
            val columnContent = LayoutKt.c(columnModifier)
            // Nodes are only emitted when the composer's applier is an Applier; otherwise the
            // ComposablesKt call runs before any node is started.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.startReusableNode()
            // On the first composition a new column node is created from the constructor; on
            // recomposition the node already in that position is reused.
            if (composer.inserting) {
                composer.createNode(columnConstructor)
            } else {
                composer.useNode()
            }
            val columnUpdater = Updater.a(composer)
            Updater.c(columnUpdater, columnMeasurePolicy, uiNode.e())
            Updater.c(columnUpdater, columnLocalMap, uiNode.g())
            val columnSetKeyHash = uiNode.b()
            // The key hash is written to the node only when inserting or when it differs from the
            // value remembered last time, so unchanged recompositions skip this update.
            if (columnUpdater.inserting || columnUpdater.rememberedValue() != columnKeyHash) {
                columnUpdater.updateRememberedValue(columnKeyHash)
                columnUpdater.apply(columnKeyHash, columnSetKeyHash)
            }
            columnContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val columnScope = ColumnScopeInstance.a
            // The backdrop ratio 1.7777778 is 16 divided by 9, so at a width of 360 the backdrop
            // gets a height of 202.5.
            BoxWithConstraintsKt.a(
                BackgroundKt.d(
                    AspectRatioKt.b(
                        SizeKt.h(modifier, 0.0f, 1, null),
                        1.7777778f,
                        false,
                        2,
                        null,
                    ),
                    Color.b.g(),
                    null,
                    2,
                    null,
                ),
                null,
                false,
                `ComposableSingletons$ChannelKt`.a.a(),
                composer,
                3078,
                6,
            )
            // The box is a second node, built the same way as the column, and it becomes the
            // column's next child after the backdrop.
            val boxModifier = BackgroundKt.d(SizeKt.f(modifier, 0.0f, 1, null), j0_2.a.a(composer, j0_2.b).c(), null, 2, null)
            composer.startReplaceableGroup(733328855)
            val boxMeasurePolicy = BoxKt.g(alignment.o(), false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val boxKeyHash = ComposablesKt.a(composer, 0)
            val boxLocalMap = composer.currentCompositionLocalMap
            val boxConstructor = uiNode.a()
            val boxContent = LayoutKt.c(boxModifier)
            if (composer.applier !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(boxConstructor)
            } else {
                composer.useNode()
            }
            val boxUpdater = Updater.a(composer)
            Updater.c(boxUpdater, boxMeasurePolicy, uiNode.e())
            Updater.c(boxUpdater, boxLocalMap, uiNode.g())
            val boxSetKeyHash = uiNode.b()
            if (boxUpdater.inserting || boxUpdater.rememberedValue() != boxKeyHash) {
                boxUpdater.updateRememberedValue(boxKeyHash)
                boxUpdater.apply(boxKeyHash, boxSetKeyHash)
            }
            boxContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            val boxScope = BoxScopeInstance.a
            // Remembered click callbacks, recreated only when their inputs change
            composer.startReplaceableGroup(-224304510)
            val descriptionClickChanged = composer.changed(descriptionClick)
            var descriptionClickCache = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered yet, so the first composition
            // always builds the callback and later ones rebuild it only when descriptionClick
            // changed.
            if (descriptionClickChanged || descriptionClickCache == Composer.Empty) {
                descriptionClickCache = DescriptionClick(descriptionClick)
                composer.updateRememberedValue(descriptionClickCache)
            }
            val onHeaderClick = descriptionClickCache as () -> Unit
            composer.endReplaceableGroup()
            val headerModifier = ClickableKt.e(modifier, false, null, null, onHeaderClick, 7, null)
            val info = state.channelDetails.info
            // Comparing with true makes a null favourite flag count as not favourite.
            val isFavorite = state.channelDetails.isFavorite == true
            val availability = state.availability
            composer.startReplaceableGroup(-224304199)
            // The non-short-circuit or runs both changed checks on every pass, so the remembered
            // slots are visited in the same order each time, and a new toggle is built when either
            // the model or the state differs.
            val bookmarkChanged = composer.changed(model) or composer.changed(state)
            var bookmarkCache = composer.rememberedValue()
            if (bookmarkChanged || bookmarkCache == Composer.Empty) {
                bookmarkCache = ChannelOnlyBookmarkToggle(model, state)
                composer.updateRememberedValue(bookmarkCache)
            }
            val onBookmarkClick = bookmarkCache as () -> Unit
            composer.endReplaceableGroup()
            // Because the toggle captures the state object, a bookmark tap acts on the channel
            // details of the state present when the toggle was last rebuilt.
            ChannelHeader(
                headerModifier,
                info,
                false,
                isFavorite,
                availability,
                onBookmarkClick,
                composer,
                384,
                0,
            )
            // These calls close, in reverse order, the six groups and two nodes opened for the box
            // and the column; dropping or reordering one would leave the composition's groups
            // unbalanced.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (ComposerKt.I()) {
                ComposerKt.T()
            }
        }
    }
}
