/*
 * Lazy-list item builder that casts items[p2] to Purchasable.Product and draws it with
 * SubscriptionsFragment.Product. Before drawing, it works out change flags for the scope and for
 * the index.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.talnemex.common.content.purchasableContent.Purchasable

class ScreenProductItems(
    private val items: List<Any?>,
    private val subscriptionsFragment: SubscriptionsFragment,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        composer: Composer,
        p4: Int,
    ) {
        var p = p4
        // Bits 1 to 3 are filled from composer.changed(p1) only when the caller left them unset.
        if ((p4 and 0b1110) == 0) {
            p = p or if (composer.changed(p1)) 0b0100 else 0b0010
        }
        // Bits 4 to 6 are filled the same way for the index, tested against the original p4.
        if ((p4 and 0b01110000) == 0) {
            p = p or if (composer.changed(p2)) 0b00100000 else 0b00010000
        }
        // 146 is 0b10010010. With p4 = 0 and both arguments unchanged, p becomes 18 and the item
        // recomposes; p4 = 128 gives 146, which may skip.
        if ((p and 0x2db) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, p, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            // The cast throws ClassCastException if the entry is not a Product, and the lookup
            // throws IndexOutOfBoundsException if p2 is outside items.
            val item = items[p2] as Purchasable.Product
            composer.startReplaceableGroup(1568341089)
            subscriptionsFragment.Product(
                item,
                composer,
                (p and 0b0001110).shr(3) and 0b01110
            )
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
