/*
 * Room database declaration exposing two DAOs; Room generates the implementation of both accessor
 * methods.
 */
package com.talnemex.common.features.access.room

import androidx.room.RoomDatabase
import com.talnemex.common.features.access.room.dao.DownloadDao
import com.talnemex.common.features.access.room.dao.DownloadsDao

abstract class AccessDb : RoomDatabase() {
    abstract fun accessDao(): DownloadDao

    abstract fun downloadsDao(): DownloadsDao
}
