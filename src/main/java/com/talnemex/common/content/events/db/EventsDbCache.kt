/*
 * A Room database caches the events loaded for each channel, grouped into time intervals, with all
 * reads and writes going through the interval DAO. Each save can optionally push the changed
 * channel ids into a shared flow, and a batch of saves can push them together afterwards. The
 * observing flows produce one result when they start and another each time ids are pushed,
 * re-reading every requested channel. A freshness check compares an interval's stored request date
 * with a configured period and deletes the interval once it has expired.
 */
package com.talnemex.common.content.events.db

import androidx.room.Room

import com.talnemex.common.TvApplication
import com.talnemex.common.ResourceIntIds
import com.talnemex.common.content.events.db.room.EventsDb
import com.talnemex.common.content.events.items.RawEventItem
import com.talnemex.tv.guide.core.EventsCacheInterface
import com.talnemex.tv.guide.core.data.Interval

import app.tvguide.IntervalWithEvents

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

import base.AppContextHolder

import java.util.Date

class EventsDbCache: EventsCacheInterface<RawEventItem> {
  val db = Room.databaseBuilder(TvApplication.instance, EventsDb::class.java, "events_db")
    .fallbackToDestructiveMigration().build()

  // The resource value is given in seconds.
  private val actualTimePeriod = AppContextHolder.appContext.resources.getInteger(ResourceIntIds.eventsActualTimePeriodSeconds) * 1000L

  /**
   * This holds up to 100 pending id lists for subscribers that fall behind; once the buffer is
   * full, emit suspends the saving coroutine instead of dropping the list.
   */
  private val _channelEventsChanged = MutableSharedFlow<List<String>>(
    extraBufferCapacity = 100,
    onBufferOverflow = BufferOverflow.SUSPEND
  )

  override suspend fun getChannelEventsAroundTime(
    channelId: String,
    time: Date
  ) : IntervalWithEvents<RawEventItem>? {
    return db.IntervalDao().getChannelEventsAroundTime(channelId, time)?.toIntervalWithEvents()
  }

  override suspend fun getLoadedIntervals(channelId: String) : List<Interval> {
    return db.IntervalDao().getLoadedIntervals(channelId).map { it.toInterval() }
  }

  override fun loadedIntervalsAroundTimeFlow(
    channelsIds: List<String>,
    time: Date
  )
    : Flow<Map<String, IntervalWithEvents<RawEventItem>?>> = _channelEventsChanged
    .onStart { emit(channelsIds) }
    .map {
      // The emitted id list is ignored; every id in channelsIds is queried again, and a channel
      // with no matching interval maps to null.
      mutableMapOf<String, IntervalWithEvents<RawEventItem>?>().also { result ->
        channelsIds.forEach { id ->
          result[id] = getChannelEventsAroundTime(id, time)
        }
      }
    }

  override fun eventsAroundTimeFlow(
    channelsIds: List<String>,
    time: Date
  ) : Flow<Map<String, List<RawEventItem>?>> = loadedIntervalsAroundTimeFlow(channelsIds, time)
    .map { map -> map.mapValues { it.value?.events } }

  override suspend fun isDataActual(
    channelId: String,
    interval: Interval
  ): Boolean {
    // If there is no request date, the result is null, so the method returns false without
    // deleting anything; an age equal to or greater than the period gives false and the interval
    // is deleted.
    val actualDate = db.IntervalDao().requestDate(channelId, interval.midpoint)?.let { Date().time - it.time < actualTimePeriod }
    if(actualDate == false) {
      db.IntervalDao().deleteInterval(channelId, interval.midpoint)
    }
    return actualDate == true
  }

  override suspend fun saveEvents(
    channelId: String,
    interval: Interval,
    intervalEvents: List<RawEventItem>,
    notify: Boolean
  ) {
    db.IntervalDao().saveEvents(channelId, interval, intervalEvents)
    // Passing false lets a batch of saves delay its notification until saveEventsGroupDone.
    if(notify) {
      _channelEventsChanged.emit(listOf(channelId))
    }
  }

  override suspend fun saveEventsGroupDone(channelIds: List<String>) {
    // An empty list emits nothing, so observers do not query again.
    if(channelIds.isNotEmpty()){
      _channelEventsChanged.emit(channelIds)
    }
  }

  override val getEventStartTime: (RawEventItem) -> Date
    get() = { it.startAt }
  override val getEventEndTime: (RawEventItem) -> Date
    get() = { it.endAt }

}
