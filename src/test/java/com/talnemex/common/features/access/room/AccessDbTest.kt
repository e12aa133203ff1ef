/*
 * Builds an in-memory Room AccessDb for each test instance and exercises its downloads and access
 * DAOs together, because download rows are read joined with the access row of the user asked for.
 * The first test walks downloads through the queue, pause and resume, progress, completion,
 * watched position, access expiry and deletion, checking the stored state after each step. The
 * second test checks that a size update leaves the watched position alone. Both tests run the
 * suspending DAO calls inside runBlocking, and allowMainThreadQueries lets Room run them on the
 * test thread.
 */
package com.talnemex.common.features.access.room

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.downloads.AccessEntity
import app.downloads.DownloadsInfoEntity
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.offline.DownloadInfo
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * downloads_db's queries on a real Room database (SQLite under Robolectric), through AccessDb_Impl's schema.
 */
@RunWith(RobolectricTestRunner::class)
class AccessDbTest {

    /**
     * The database lives only in memory, so each test starts from an empty schema and nothing is
     * written to disk.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Context>(), AccessDb::class.java)
        .allowMainThreadQueries()
        .build()
    private val downloads = db.downloadsDao()
    private val accesses = db.accessDao()

    /**
     * The database is closed after each test, since every test instance builds its own.
     */
    @After
    fun close() = db.close()

    /**
     * movie builds a row with type 2 and no parent. The episode row inserted below uses type 1
     * with parent fields, and selectAll returns it as DownloadItem.Episode.
     */
    private fun movie(id: String) = DownloadsInfoEntity(itemId = id, title = "Movie $id", image = null, type = 2)

    /**
     * userId defaults to "0", the value used for no profile. Each access is allowed, with reason
     * SUBSCRIBED and no expiry unless one is given.
     */
    private fun access(id: String, userId: String = "0", expiresAt: Date? = null) =
        AccessEntity(userId = userId, linkedToItemId = id, allowed = true, reason = AccessItem.ReasonType.SUBSCRIBED, expiresAt = expiresAt)

    @Test
    fun queueStatesProgressAndDelete() = runBlocking {
        downloads.insertItem(movie("m1"))
        downloads.insertItem(movie("m2"))
        downloads.insertItem(DownloadsInfoEntity(itemId = "e1", title = "Pilot", image = null, type = 1, parentId = "s1", parentTitle = "Series", episodeNumber = 1))
        // m1 gets two access rows, one for "0" and one for profile-2. The null-user reads below
        // still return m1 only once, joined with the "0" row.
        accesses.upsertDownloadItems(listOf(access("m1"), access("m2"), access("e1"), access("m1", userId = "profile-2")))

        // Rows join their access for the user asked for; "0" stands for no profile.
        val all = downloads.selectAll(null)
        assertEquals(setOf("m1", "m2", "e1"), all.map { it.id }.toSet())
        assertTrue(all.single { it.id == "e1" } is DownloadItem.Episode)
        assertEquals("0", all.single { it.id == "m1" }.info.accessItem?.userId)
        // selectByParent returns only the rows whose parentId is s1, which here is the single
        // episode.
        assertEquals(listOf("e1"), downloads.selectByParent("s1", null).map { it.id })

        // The queue takes the first waiting row; a paused row (state code 3) leaves it, a resumed one (1) is back.
        assertEquals("m1", downloads.getNextFromQueue(false, null)?.id)
        downloads.updateStateById("m1", 3)
        assertEquals(DownloadInfo.State.PAUSED, downloads.selectDownloadItemById("m1", null)?.info?.state)
        // With m1 paused, the queue moves on to m2.
        assertEquals("m2", downloads.getNextFromQueue(false, null)?.id)
        downloads.updateStateById("m1", 1)
        // Back in state 1, m1 again comes ahead of m2.
        assertEquals("m1", downloads.getNextFromQueue(false, null)?.id)

        // Progress, the chosen track's path and size, then completion with its size (state code 4).
        downloads.updateProgressAndSize("m1", 2, 0)
        // m1 is given 300 MiB on /storage/a, and m2 gets 100 MiB on the same path below.
        downloads.updateProgress("m1", "/storage/a", 300L * 1024 * 1024, 854)
        downloads.updateProgressById("m1", 42)
        downloads.updateProgressById("m2", 10)
        downloads.updateProgress("m2", "/storage/a", 100L * 1024 * 1024, 640)
        // The state read back is IN_PROGRESS, and the percent is the last value written for m1,
        // 42, not m2's 10.
        val inProgress = downloads.selectDownloadItemById("m1", null)!!.info
        assertEquals(DownloadInfo.State.IN_PROGRESS, inProgress.state)
        assertEquals(42, inProgress.percentsDownloaded)
        assertEquals(854, inProgress.videoWidth)
        // Both rows share /storage/a, so their sizes add up under one key: 300 MiB + 100 MiB = 400
        // MiB.
        assertEquals(mapOf("/storage/a" to 400L * 1024 * 1024), downloads.getOccupiedBytesByPath())
        downloads.updateDownloadDates("m1", 4, 123L, null, null)
        // isCompleted follows from the state code 4 written by updateDownloadDates.
        assertTrue(downloads.selectDownloadItemById("m1", null)!!.info.isCompleted)

        // The watched position of a downloaded item.
        downloads.updateWatchedMs("m1", 5000)
        assertEquals(5000, downloads.selectDownloadItemById("m1", null)!!.info.watchedMs)

        // A new expiry for the linked access; the flow of all rows sees it.
        val expiry = Date(System.currentTimeMillis() - 1000)
        // The expiry lies one second in the past, so the row read back counts as expired.
        accesses.updateLinkedAccessExpiry(expiry, "0", "m2")
        // first() takes the flow's current list of all rows instead of waiting for a later change.
        val m2 = downloads.selectAllFlow(null).first().single { it.id == "m2" }
        assertEquals(expiry, m2.info.accessItem?.expiresAt)
        assertTrue(m2.info.isAccessExpired)

        // Deleting removes the row and its access rows.
        downloads.deleteById("m2")
        assertNull(downloads.selectDownloadItemById("m2", null))
        assertEquals(setOf("m1", "e1"), downloads.selectAll(null).map { it.id }.toSet())
        // This is checked through the access DAO, so the removal is seen in the access rows
        // themselves and not only through the downloads join.
        assertEquals(emptyList<AccessEntity>(), accesses.queryDownloadItems(listOf("m2"), "0"))
    }

    @Test
    fun sizeByIdKeepsWatchedPosition() = runBlocking {
        downloads.insertItem(movie("m1"))
        accesses.upsertDownloadItems(listOf(access("m1")))
        downloads.updateWatchedMs("m1", 5000)
        // The watched position is written before the size, so a size update that replaced the
        // whole row would lose the 5000.
        downloads.updateSizeById("m1", 456L)
        val info = downloads.selectDownloadItemById("m1", null)!!.info
        // The size reads back through size?.bytes as the raw 456.
        assertEquals(456L, info.size?.bytes)
        assertEquals(5000, info.watchedMs)
    }
}
