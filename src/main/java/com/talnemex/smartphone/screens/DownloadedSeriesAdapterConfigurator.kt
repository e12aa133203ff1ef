/*
 * Fills the builder-and-router configurator slot for the downloaded-series list with a call that
 * reads neither the builder nor the router.
 */
package com.talnemex.smartphone.screens

import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.smartphone.screens.main.Router

// Adds nothing to the adapter builder.
internal object DownloadedSeriesAdapterConfigurator : (DiffAdapterFactory.Builder<Unit>, Router) -> Unit {
    override operator fun invoke(builder: DiffAdapterFactory.Builder<Unit>, router: Router) = Unit
}
