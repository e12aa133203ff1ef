/*
 * Pairs a download availability flag with optional download details.
 */
package com.talnemex.common.content.downloads

import com.talnemex.common.offline.DownloadInfo

/**
 * Defaults describe an unavailable item that has no download info.
 */
data class DownloadState(
    val available: Boolean = false,
    val downloadInfo: DownloadInfo? = null,
)
