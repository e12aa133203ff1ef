package com.talnemex.smartphone.screens.personal.paymentsHistory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import com.talnemex.common.content.payments.PaymentHistoryEntryItem
import com.talnemex.common.helpers.time.DateFormatter
import com.talnemex.common.utils.resolveColor
import o0.f_2
import resources.DimenRes

/**
 * Draws one payment row from a captured list; the index from the lazy list must be valid for that
 * same list.
 */
class PaymentItemBlock(
    private val items: List<PaymentHistoryEntryItem>,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var currentChanged = changed
        // Bits 1-3 cover the scope and bits 4-6 the index; each is checked with the composer only
        // when the caller left it unset.
        if ((changed and 14) == 0) {
            currentChanged =
                currentChanged or if (composer.S(scope)) 4 else 2
        }
        if ((changed and 112) == 0) {
            currentChanged =
                currentChanged or if (composer.changed(index)) 32 else 16
        }
        // 146 under mask 731 means both scope and index were marked the same, so the row is
        // skipped only when that holds and skipping is allowed.
        if ((currentChanged and 731) != 146 || !composer.t()) {
            if (ComposerKt.I()) {
                ComposerKt.traceEventStart(
                    -632812321,
                    currentChanged,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)",
                )
            }
            // Read inside the non-skipped branch so a skipped row never touches the list.
            val item = this.items[index]
            composer.e(-2054134405)
            val companion = Modifier.a
            val modifier =
                PaddingKt.j(
                    SizeKt.w(
                        SizeKt.h(companion, 0.0f, 1, null),
                        null,
                        false,
                        3,
                        null,
                    ),
                    f_2.b(DimenRes.horizontal_padding, composer, 0),
                    f_2.b(DimenRes.vertical_padding, composer, 0),
                )
            // Row: the date, a spacer, then a column with description and amount
            composer.e(693286680)
            // Row uses the default start arrangement and top alignment.
            val arrangements = Arrangement.a
            val arrangement = arrangements.g()
            val alignments = Alignment.a
            val rowPolicy =
                RowKt.a(
                    arrangement,
                    alignments.l(),
                    composer,
                    0,
                )
            // Starts the reusable node group for the row layout node; it is closed by the end
            // calls at the bottom.
            composer.e(-1323940314)
            val rowKeyHash = ComposablesKt.a(composer, 0)
            val rowLocals = composer.G()
            val uiNode = ComposeUiNode.w
            val rowFactory = uiNode.a()
            val rowContent = LayoutKt.c(modifier)
            // A composer whose applier is not a UI applier cannot host this layout node, so
            // composition is stopped with an error here.
            if (composer.w() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.s()
            // A new node is created only while inserting; on recomposition the existing node is
            // reused.
            if (composer.n()) {
                composer.B(rowFactory)
            } else {
                composer.I()
            }
            val rowUpdater = Updater.a(composer)
            Updater.c(rowUpdater, rowPolicy, uiNode.e())
            Updater.c(rowUpdater, rowLocals, uiNode.g())
            val setRowKeyHash = uiNode.b()
            // The compound key hash is written only on first set or when it differs, to avoid
            // needless updates to the node.
            if (rowUpdater.n() || rowUpdater.f() != rowKeyHash) {
                rowUpdater.K(rowKeyHash)
                rowUpdater.x(rowKeyHash, setRowKeyHash)
            }
            rowContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.e(2058660585)
            val rowScope = RowScopeInstance.a
            // The date comes from updatedAt, the same field that keys the row, so the shown date
            // and the key match.
            val format = DateFormatter.formatShortDate(item.updatedAt)
            val textAlign = SizeKt.y(companion, null, false, 3, null)
            val theme = MaterialTheme.a
            val stable = MaterialTheme.b
            val resolveColor = theme.a(composer, stable).resolveColor(composer, 0)
            val dateStyle = theme.c(composer, stable).c()
            TextKt.b(
                format,
                textAlign,
                resolveColor,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                dateStyle,
                composer,
                48,
                0,
                65528,
            )
            // Horizontal gap between date and the text column, the same size as the side padding.
            SpacerKt.a(SizeKt.n(companion, f_2.b(DimenRes.horizontal_padding, composer, 0)), composer, 0)
            composer.e(-483455358)
            // Column stacks description above amount, aligned to the start.
            val columnPolicy =
                ColumnKt.a(
                    arrangements.h(),
                    alignments.k(),
                    composer,
                    0,
                )
            // Same node setup as the row above, now for the nested column.
            composer.e(-1323940314)
            val columnKeyHash = ComposablesKt.a(composer, 0)
            val columnLocals = composer.G()
            val columnFactory = uiNode.a()
            val columnContent = LayoutKt.c(companion)
            if (composer.w() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.s()
            if (composer.n()) {
                composer.B(columnFactory)
            } else {
                composer.I()
            }
            val columnUpdater = Updater.a(composer)
            Updater.c(columnUpdater, columnPolicy, uiNode.e())
            Updater.c(columnUpdater, columnLocals, uiNode.g())
            val setColumnKeyHash = uiNode.b()
            if (columnUpdater.n() || columnUpdater.f() != columnKeyHash) {
                columnUpdater.K(columnKeyHash)
                columnUpdater.x(columnKeyHash, setColumnKeyHash)
            }
            columnContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.e(2058660585)
            val columnScope = ColumnScopeInstance.a
            val description = item.description
            val textAlign2 = SizeKt.y(companion, null, false, 3, null)
            val descriptionColor = theme.a(composer, stable).resolveColor(composer, 0)
            val descriptionStyle = theme.c(composer, stable).c()
            // Changed flags given to both texts in the column.
            val currentChanged2 = 48
            TextKt.b(
                description,
                textAlign2,
                descriptionColor,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                descriptionStyle,
                composer,
                currentChanged2,
                0,
                65528,
            )
            // Amount uses a different typography style from the description above it.
            TextKt.b(
                item.amount.formatted(),
                SizeKt.y(companion, null, false, 3, null),
                theme.a(composer, stable).resolveColor(composer, 0),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                theme.c(composer, stable).n(),
                composer,
                currentChanged2,
                0,
                65528,
            )
            // These end calls close, in reverse order, the column content, node and groups, then
            // the row ones, then the outer group from line 288; their count and order must match
            // the start calls above.
            composer.P()
            composer.Q()
            composer.P()
            composer.P()
            composer.P()
            composer.Q()
            composer.P()
            composer.P()
            composer.P()
            if (ComposerKt.I()) {
                ComposerKt.T()
            }
        } else {
            // Skipped path: keeps the row drawn last time.
            composer.C()
        }
    }
}
