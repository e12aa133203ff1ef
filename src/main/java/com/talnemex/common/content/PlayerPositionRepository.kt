/*
 * Keeps one position record per content id in DbCache, with a locally saved position and a
 * remotely reported one, each stamped with a time. savePosition writes the local position and
 * duration in a background coroutine. getSeekPositionMs records a changed remote position and
 * picks where playback should start. getProgressPercent turns the same record into a percentage.
 * Both writers hold positionMutex, so their read, copy and put steps on a record never interleave.
 */
package com.talnemex.common.content

import android.os.Parcelable

import com.talnemex.common.cache.CacheDbManager
import com.talnemex.common.cache.DbCache

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.yield
import kotlinx.parcelize.Parcelize

object PlayerPositionRepository {

    /**
     * Margin in milliseconds, since it is compared with durationMs, that a seek target keeps from
     * the end.
     */
    private const val minPositionOffset = 20000

    private val positionMutex = Mutex()

    suspend fun getProgressPercent(contentId: String): Int? {
        return DbCache.get(PositionItem::class.java, contentId)?.item?.let { item ->
            val position = item.position?.toLong()
            if (position != null && position > 1 && item.durationMs > 1) {
                // For example, 30000 of 120000 gives 25; the clamp lifts tiny ratios to 1 and caps
                // overshoot at 100.
                val percent = (position * 100 / item.durationMs).toInt()
                return percent.coerceIn(1, 100)
            } else {
                return null
            }
        }
    }

    suspend fun getSeekPositionMs(contentId: String, position: Int): Int {
        return positionMutex.withLock {
        val item = DbCache.get(PositionItem::class.java, contentId)?.item
        val now = CacheDbManager.currentTimeMillis()
        // A first record stores the position as both local and remote, with duration 0, so the end
        // clamp below is skipped.
        if (item == null) {
            DbCache.put(
                PositionItem(
                    positionLocal = position,
                    timeLocal = now,
                    durationMs = 0,
                    positionRemote = position,
                    timeRemote = now
                ), contentId
            )
            position
        } else {
            // The result is then clamped: with duration 100000 and seek 95000 it becomes 80000,
            // and durations of 20000 or less are never clamped.
            val seekPositionMs: Int = when {
                // A new or changed remote position is recorded and used; a repeated one defers to
                // whichever of local and remote was stored later.
                item.positionRemote == null || item.positionRemote != position -> {
                    DbCache.put(
                        item.copy(
                            positionRemote = position,
                            timeRemote = now
                        ), contentId
                    )
                    position
                }
                else -> item.position ?: position
            }

            // Keep the seek position at least minPositionOffset away from the end
            if (item.durationMs <= minPositionOffset || item.durationMs - seekPositionMs >= minPositionOffset) seekPositionMs else item.durationMs - minPositionOffset
        }
        }
    }

    fun savePosition(
        contentId: String,
        positionMs: Int,
        durationMs: Int
    ) {
        GlobalScope.launch(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) {
            positionMutex.withLock {
            // The lock is queued in call order; the work itself continues in the background.
            yield()
            // copy keeps any stored remote fields, while a fresh record has none, so its position
            // is the local one.
            val item = DbCache.get(PositionItem::class.java, contentId)?.item
                ?.copy(positionLocal = positionMs, durationMs = durationMs, timeLocal = CacheDbManager.currentTimeMillis())
                ?: PositionItem(
                    positionLocal = positionMs,
                    durationMs = durationMs,
                    timeLocal = CacheDbManager.currentTimeMillis()
                )
            DbCache.put(
                item,
                contentId
            )
            }
        }
    }

    @Parcelize
    private data class PositionItem(
        val positionLocal: Int,
        val timeLocal: Long,
        val durationMs: Int,
        val positionRemote: Int? = null,
        val timeRemote: Long? = null
    ) : Parcelable {
        // Remote position is used unless the local one was stored later
        val position: Int?
            get() = if (timeRemote != null && timeLocal <= timeRemote) positionRemote else positionLocal
    }
}
