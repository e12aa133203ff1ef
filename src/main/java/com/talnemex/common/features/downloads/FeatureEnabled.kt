/*
 * Reads a boolean application resource on each call to report whether downloads are enabled.
 */
package com.talnemex.common.features.downloads

import com.talnemex.common.BoolResIds
import com.talnemex.common.TvApplication

internal object FeatureEnabled : () -> Boolean {
    override fun invoke(): Boolean {
        return TvApplication.instance.resources.getBoolean(BoolResIds.downloadsFeatureEnabled)
    }
}
