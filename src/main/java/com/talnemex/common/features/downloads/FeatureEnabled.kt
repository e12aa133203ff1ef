package com.talnemex.common.features.downloads

import com.talnemex.common.BoolResIds
import com.talnemex.common.TvApplication

private object FeatureEnabled : () -> Boolean {
    override fun invoke(): Boolean {
        // Read on every call from application resources, so no value is cached.
        return TvApplication.instance().getResources().getBoolean(BoolResIds.downloadsFeatureEnabled)
    }
}
