/*
 * Configuration step for a DiffAdapterFactory.Builder<Unit> that runs an empty block on the
 * builder.
 */
package com.talnemex.smartphone.screens

import com.talnemex.difflist.DiffAdapterFactory

internal object HorizontalCardsConfigurer : (DiffAdapterFactory.Builder<Unit>) -> Unit {
    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) = builder.run {
    }
}
