/*
 * Kinds of download failure, each mapped to a message resource.
 */
package com.talnemex.common.offline

enum class DownloadErrorType {
    CONTENT_UNAVAILABLE,
    MEDIA_UNMOUNTED,
    NOT_ENOUGH_SPACE,
    NEED_PURCHASE,
    UNKNOWN
}
