/*
 * A builder hook that registers no holder types and leaves both the adapter builder and the router
 * untouched.
 */
package com.talnemex.smartphone.screens

import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.screens.main.Router

internal object PurchasesRegisteredHandler : (DiffAdapterFactory.Builder<Unit>, Router) -> Unit {
    override fun invoke(
        builder: DiffAdapterFactory.Builder<Unit>,
        router: Router
    ) {
        // Registers nothing
    }
}
