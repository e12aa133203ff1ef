/*
 * Keeps the geo-blocked screen in step with the shared geo-restriction state, showing it on
 * failure and hiding it on success.
 */
package com.talnemex.smartphone.screens.main

import com.talnemex.common.ManagerHolder
import com.talnemex.common.utils.geoRestriction.GeoRestriction
import kotlinx.coroutines.flow.collect

class GeoRestrictionCollector(private val activity: MainActivity) {
    /**
     * Suspends for as long as the flow keeps emitting or until the calling coroutine is cancelled.
     */
    suspend fun observeGeoRestriction() {
        ManagerHolder.geoRestriction
            .state
            .collect {
                when (it) {
                    is GeoRestriction.Failure -> activity.router.showGeoBlocked()
                    is GeoRestriction.Success -> activity.router.hideGeoBlocked()
                    // A null state leaves the screen as it is.
                    null -> {}
                }
            }
    }
}
