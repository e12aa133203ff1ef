/*
 * Caches programme events per channel in time intervals. saveEvents swaps in one fetched interval
 * with its events and images, and the queries find the stored interval covering a moment, when it
 * was fetched, and which channels have one. Every time lookup matches channelId with an inclusive
 * BETWEEN, so a moment equal to an interval's end still counts as inside it. Deleting an interval
 * relies on the CASCADE keys in EventEntity and ImageEntity to drop its events and images.
 */
package com.talnemex.common.content.events.db.room.daos

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.talnemex.common.content.events.db.room.entities.EventEntity
import com.talnemex.common.content.events.db.room.entities.ImageEntity
import com.talnemex.common.content.events.db.room.entities.IntervalEntity
import com.talnemex.common.content.events.db.room.resultData.IntervalWithEventsResult
import com.talnemex.common.content.events.items.RawEventItem
import com.talnemex.tv.guide.core.data.Interval
import kotlinx.coroutines.flow.Flow
import java.util.Date

@Dao
interface IntervalDao {

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertImages(images: List<ImageEntity>)

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertEvent(event: EventEntity): Long

    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertInterval(interval: IntervalEntity): Long

    @Transaction
    @Query("SELECT * FROM intervals WHERE channelId = :channelId AND :midTime BETWEEN startAt AND endAt ORDER BY startAt DESC LIMIT 1 ")
    suspend fun getChannelEventsAroundTime(
        channelId: String,
        midTime: Date
    ): IntervalWithEventsResult?

    @Query("SELECT count(*) FROM intervals where channelId = :channelId and :midTime between startAt and endAt")
    suspend fun countIntervalsAroundTime(channelId: String, midTime: Date): Int

    /**
     * Room re-emits this Flow whenever the intervals table changes; requested channels with no
     * covering interval are left out of the list.
     */
    @Query("SELECT distinct channelId from intervals where channelId in(:channelIds) and :midTime between startAt and endAt")
    fun getChannelsWithEventsAroundTime(channelIds: List<String>, midTime: Date): Flow<List<String>>

    /**
     * Newest fetch time among the covering intervals, or null when none covers midTime.
     */
    @Query("select max(requestDate) from intervals where channelId = :channelId and :midTime between startAt and endAt")
    suspend fun requestDate(channelId: String, midTime: Date): Date?

    @Query("select distinct channelId from intervals")
    fun allChannels(): Flow<List<String>>

    /**
     * Removes every interval of the channel that covers midTime, not only one with a matching
     * range.
     */
    @Query("delete from intervals where channelId = :channelId and :midTime between startAt and endAt")
    suspend fun deleteInterval(channelId: String, midTime: Date)

    @Query("select * from intervals where channelId = :channelId order by startAt asc")
    suspend fun getLoadedIntervals(channelId: String): List<IntervalEntity>

    /**
     * Replaces the cached interval covering the given one's midpoint with fresh events, in one
     * transaction: a write stopped midway (a failure, a cancelled caller) leaves the old interval as
     * it was, and no reader sees the new one partly written.
     */
    @Transaction
    suspend fun saveEvents(
        channelId: String,
        interval: Interval,
        events: List<RawEventItem>
    ) {
        // For example, a new 11:00–13:00 interval removes an old 10:00–14:00 one, since both cover
        // 12:00, but an old interval ending at 11:30 stays.
        deleteInterval(channelId, interval.midpoint)
        // The returned row id becomes each event's interval_id; requestDate records when this save
        // happened.
        val intervalId = insertInterval(
            IntervalEntity(
                channelId = channelId,
                startAt = interval.start,
                endAt = interval.end,
                requestDate = Date()
            )
        )
        // Events are inserted one at a time so each image list is paired with the row id its event
        // was given.
        val ids = events.map {
            EventEntity.Companion.fromRawEvent(it, intervalId) to it.preview
        }.map { (event, images) ->
            val eventId = insertEvent(event)
            eventId to images
        }
        // Images go in only after every event row exists; a null preview or null image list
        // inserts no images.
        ids.forEach { (eventId, images) ->
            images?.images?.map { ImageEntity.Companion.fromInternalImage(it, eventId) }
                ?.let { insertImages(it) }
        }
    }
}
