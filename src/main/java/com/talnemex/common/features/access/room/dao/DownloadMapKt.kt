/*
 * Turns a map from info to access into one download item, but only when the map has exactly one
 * entry; an empty or larger map gives null.
 */
package com.talnemex.common.features.access.room.dao

import app.downloads.AccessEntity
import app.downloads.DownloadsInfoEntity

fun Map<DownloadsInfoEntity, AccessEntity?>.firstDownloadItem() =
    if (size == 1) {
        entries.map { (info, access) -> info.toDownloadItem(access) }.firstOrNull()
    } else {
        null
    }
