/*
 * Maps each download error type to the string resource of its message. Because the when is
 * exhaustive, adding an enum constant fails to compile until that constant gets a message.
 */
package com.talnemex.common.offline

import androidx.annotation.StringRes
import com.talnemex.common.StringResources

@StringRes
fun DownloadErrorType.getErrorMessageRes(): Int = when (this) {
    DownloadErrorType.CONTENT_UNAVAILABLE -> StringResources.downloadErrorContentUnavailable
    DownloadErrorType.MEDIA_UNMOUNTED -> StringResources.downloadErrorMediaUnmounted
    DownloadErrorType.NOT_ENOUGH_SPACE -> StringResources.downloadErrorNotEnoughSpace
    DownloadErrorType.NEED_PURCHASE -> StringResources.downloadErrorNeedPurchase
    DownloadErrorType.UNKNOWN -> StringResources.downloadErrorUnknown
}
