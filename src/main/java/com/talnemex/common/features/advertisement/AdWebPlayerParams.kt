/*
 * Serializable settings for a web-based ad player: the ad URL, how many ads to play, a time limit
 * for preparing them, an optional proxy, and display and VPAID flags.
 */
package com.talnemex.common.features.advertisement

import app.ads.vast.AdConfig
import java.io.Serializable

data class AdWebPlayerParams(
    val url: String,
    val count: Int,
    val maxPrepareTime: Long,
    val proxyUrl: String?,
    val showDisableAds: Boolean,
    val bufferingSpinner: Boolean = false,
    val assistedAutoplay: Boolean = true,
    val disableVPAID: Boolean = false,
    val urlParams: UrlParams = UrlParams(),
) : Serializable {

    /**
     * Width and height placeholder strings, which default to the templates read from the AdConfig
     * singleton whenever an instance is built without them.
     */
    data class UrlParams(
        val replaceWidth: String = AdConfig.getInstance().getWidthTemplate(),
        val replaceHeight: String = AdConfig.getInstance().getHeightTemplate(),
    ) : Serializable
}
