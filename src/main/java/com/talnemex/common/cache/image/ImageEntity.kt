/*
 * One row per image URL, holding its local file, a time value and an optional tag.
 */
package com.talnemex.common.cache.image

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ImageEntity(
    @PrimaryKey val url: String,
    @ColumnInfo val file: String,
    @ColumnInfo val timeMs: Long,
    @ColumnInfo val tag: String?
)
