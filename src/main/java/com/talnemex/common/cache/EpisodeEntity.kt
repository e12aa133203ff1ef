/*
 * Room row linking an episode id, its primary key, to its series id.
 */
package com.talnemex.common.cache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class EpisodeEntity(@PrimaryKey val id: String, @ColumnInfo val seriesId: String)
