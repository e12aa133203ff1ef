/*
 * Maps a download's flags, state and error type to a status icon and a label string resource.
 */
package com.talnemex.smartphone.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talnemex.common.offline.DownloadErrorType
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.smartphone.R

@DrawableRes
fun DownloadInfo.getStatusIconRes(): Int {
    // Branch order sets precedence. An active download shows the in-progress icon even when it is
    // not allowed. Only an allowed download that is neither active nor paused or failed reaches
    // the completed icon.
    return when {
        isActive -> R.drawable.ic_download_in_progress
        isPausedOrFailed -> R.drawable.ic_download_paused
        !isAllowed -> R.drawable.ic_download_not_allowed
        else -> R.drawable.ic_download_completed
    }
}

@StringRes
fun DownloadInfo.getStatusTextRes(): Int {
    return when {
        // Here the not-allowed check comes first and overrides every state, unlike the icon
        // mapping above.
        !isAllowed -> R.string.download_not_allowed
        else -> when (state) {
            DownloadInfo.State.WAITING -> R.string.download_waiting
            DownloadInfo.State.IN_PROGRESS -> R.string.download_in_progress
            DownloadInfo.State.COMPLETED -> R.string.download_completed
            DownloadInfo.State.PAUSED -> R.string.download_paused
            // Error types without their own message fall back to the generic error string.
            DownloadInfo.State.ERROR -> when (errorType) {
                DownloadErrorType.MEDIA_UNMOUNTED -> R.string.download_error_media_unmounted
                DownloadErrorType.CONTENT_UNAVAILABLE -> R.string.download_error_content_unavailable
                DownloadErrorType.NOT_ENOUGH_SPACE -> R.string.download_error_not_enough_space
                else -> R.string.download_error
            }
        }
    }
}
