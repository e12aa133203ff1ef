/*
 * Fills the builder-and-router configurator slot for the downloads list; neither the builder nor
 * the router is read.
 */
package com.talnemex.smartphone.screens

import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.screens.main.Router

// Adds nothing to the adapter builder.
internal object DownloadsAdapterConfigurator : (DiffAdapterFactory.Builder<Unit>, Router) -> Unit {
    override operator fun invoke(builder: DiffAdapterFactory.Builder<Unit>, router: Router) = Unit
}
