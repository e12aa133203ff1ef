/*
 * Composes the body of one product row inside a ConstraintLayout. A column holding the product
 * title and a price caption is constrained by ProductButtonConstraints against a second reference,
 * and SubscribeButton is placed on that reference with ProductFillConstraints. The column node is
 * built by hand through the Composer, so each start call must stay paired with its end call in
 * reverse order. The scope's helper hash is read before reset and compared at the end, and
 * onHelpersChanged runs only when composing changed it.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.i_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.features.products.FormattedPrice
import res.DimenRes

/**
 * dirty holds change bits that are masked and shifted before being forwarded to the title, the
 * caption and the button calls.
 */
class ProductLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit,
    private val subscriptionsFragment: SubscriptionsFragment,
    private val product: Purchasable.Product,
    private val dirty: Int,
    private val price: FormattedPrice?,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, p1: Int) {
        // The check is zero only when the bits selected by 0xb equal exactly 2. For example, p1 =
        // 2 with composer.skipping skips the whole body, while p1 = 3 gives 3 xor 2 = 1 and
        // recomposes.
        if (((p1 and 0xb) xor 2) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            with(scope) {
                // This is captured before reset so that the comparison after composition can tell
                // whether helpers were added this time.
                val previousHelpers = helpersHashCode
                reset()
                composer.startReplaceableGroup(523954472)

                val marginTiny = o0.f_2.b(DimenRes.marginTiny, composer, 0)
                val marginSmall = o0.f_2.b(DimenRes.marginSmall, composer, 0)

                // The first reference becomes the text column. The second is handed both to the
                // column's constraints and to the subscribe button.
                val (columnRef, button) = createRefs()
                val modifier = Modifier
                composer.startReplaceableGroup(523954763)
                // The plain `or` does not short-circuit, so composer.changed runs for all three
                // inputs on every pass, and a change in any of them rebuilds the cached block.
                val invalid = composer.changed(marginTiny) or composer.changed(button) or composer.changed(marginSmall)
                val value = composer.rememberedValue()
                // Composer.Empty means nothing has been stored yet, so a first composition also
                // builds and stores the block.
                val result = if (invalid || value === Composer.Empty) {
                    ProductButtonConstraints(
                        marginTiny,
                        button,
                        marginSmall,
                    )
                        .also {
                            composer.updateRememberedValue(it)
                        }
                } else {
                    @Suppress("UNCHECKED_CAST")
                    value as (ConstrainScope) -> Unit
                }
                composer.endReplaceableGroup()
                val modifier1 = modifier.constrainAs(columnRef, result)
                composer.startReplaceableGroup(-483455358)
                val columnMeasurePolicy = i_2.a(
                    Arrangement.Top,
                    Alignment.Start,
                    composer,
                    0
                )
                composer.startReplaceableGroup(-1323940314)
                val current = androidx.compose.runtime.f_2.a(composer, 0)
                val compositionLocalMap = composer.currentCompositionLocalMap
                val factory = ComposeUiNode.Constructor
                val init = LayoutKt.c(modifier1)
                if (composer.applier !is Applier<*>) {
                    androidx.compose.runtime.f_2.c()
                }
                composer.startReusableNode()
                // A new node is created only while inserting; on recomposition the existing node
                // is reused in place.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).also { updater ->
                    updater.set(columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    updater.set(compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                }
                val block = ComposeUiNode.SetCompositeKeyHash
                // The composite key hash is applied when the node is new or when the value stored
                // last time differs, which avoids a redundant apply on every pass.
                if (composer.inserting || composer.rememberedValue() != current) {
                    composer.updateRememberedValue(current)
                    composer.apply(current, block)
                }

                // This runs the value built from modifier1 against a SkippableUpdater over this
                // composer, before the children are composed.
                init.invoke(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)

                with(ColumnScopeInstance) {
                    // Masking with 0x70 forwards only bits 4 to 6 of dirty. For example, dirty =
                    // 0x25 gives 0x20.
                    subscriptionsFragment.ProductTitle(product.title, composer, dirty and 0x70)
                    // The caption shows condition when it is present and evergreenPriceText
                    // otherwise; a null price passes null.
                    subscriptionsFragment.CaptionText(price?.condition ?: price?.evergreenPriceText, composer, dirty and 0x70)
                }

                // The closes run in reverse order of opening: the content group, then the node,
                // then the two layout groups.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()

                // The button is composed after the column closes, so it sits in the outer group
                // and is positioned only through the button reference. Its flags move dirty's bits
                // 4 to 6 up to bits 7 to 9 and keep bits 1 to 3. For example, dirty = 0x24 gives
                // 0x100 or 0x4 = 0x104.
                subscriptionsFragment.SubscribeButton(
                    product,
                    SizeKt.y(modifier, null, false, 3, null).constrainAs(button, ProductFillConstraints),
                    composer,
                    ((dirty shl 3) and 0x380) or (dirty and 0xe)
                )

                // This balances the group opened right after reset; it must close before the
                // helper hash comparison.
                composer.endReplaceableGroup()
                // Helpers created while composing the content require a new measure pass
                if (helpersHashCode != previousHelpers) onHelpersChanged()
            }
        }
    }
}
