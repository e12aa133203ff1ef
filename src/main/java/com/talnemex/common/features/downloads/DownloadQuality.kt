/*
 * Maps a downloaded video width to a named quality tier with full and short title resources.
 */
package com.talnemex.common.features.downloads

import com.talnemex.common.StringResources

enum class DownloadQuality(
    val maxWidth: Int,
    val titleRes: Int,
    val shortTitleRes: Int
) {
    LOW(854, StringResources.download_quality_low, StringResources.download_quality_low_short),
    SD(1024, StringResources.download_quality_sd, StringResources.download_quality_sd_short),
    HD(1280, StringResources.download_quality_hd, StringResources.download_quality_hd_short),
    FULL_HD(1920, StringResources.download_quality_full_hd, StringResources.download_quality_full_hd_short),
    ULTRA_HD(3840, StringResources.download_quality_ultra_hd, StringResources.download_quality_ultra_hd_short),
    HD_4K(Int.MAX_VALUE, StringResources.download_quality_hd_4k, StringResources.download_quality_hd_4k_short);

    companion object {
        /**
         * Scans entries in declaration order, so they must stay sorted by maxWidth: width 1000
         * gives SD, 1920 gives FULL_HD, and HD_4K's Int.MAX_VALUE guarantees first always finds a
         * match.
         */
        fun findForWidth(width: Int): DownloadQuality = values().first { width <= it.maxWidth }
    }
}
