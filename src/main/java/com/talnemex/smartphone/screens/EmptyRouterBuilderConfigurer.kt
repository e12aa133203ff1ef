/*
 * Supplies a configurer taking a builder and a router that ignores both, usable wherever that
 * two-argument function type is expected.
 */
package com.talnemex.smartphone.screens

import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.screens.main.Router

internal object EmptyRouterBuilderConfigurer : (DiffAdapterFactory.Builder<Unit>, Router) -> Unit {
    fun configure(
        builder: DiffAdapterFactory.Builder<Unit>,
        router: Router
    ) {
        // nothing to configure
    }

    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>, router: Router) = configure(builder, router)
}
