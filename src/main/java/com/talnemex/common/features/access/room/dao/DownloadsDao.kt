/*
 * Declares a data-access contract for download records, pairing abstract queries and updates with
 * default methods that convert content items to entities and query results to DownloadItem
 * objects. Inserts of audioshow parts, episodes and movies go through the matching converter and
 * then through insertItem. Several update helpers split one integer code into a DownloadInfo.State
 * and a DownloadErrorType before calling an abstract update. Most read helpers take maps from each
 * DownloadsInfoEntity to its AccessEntity rows and pick the row whose userId matches the caller's
 * id, using "0" when that id is null.
 */
package com.talnemex.common.features.access.room.dao

import app.downloads.AccessEntity
import app.downloads.DownloadsInfoEntity
import app.downloads.audioshowPartToEntity
import app.downloads.movieToEntity
import app.downloads.shortEpisodeToEntity
import com.talnemex.common.content.audioshow.item.AudioshowDetailsItem
import com.talnemex.common.content.movies.MovieDetailsItem
import com.talnemex.common.content.series.items.ShortEpisodeItem
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.offline.DownloadErrorType
import com.talnemex.common.offline.DownloadInfo
import storage.PathSize
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

interface DownloadsDao {

    fun selectGroupedFlow(): Flow<Map<DownloadsInfoEntity, List<AccessEntity?>?>>

    suspend fun insertItem(item: DownloadsInfoEntity): Long

    suspend fun insertAudioshowPart(part: AudioshowDetailsItem.Part): Long {
        return insertItem(audioshowPartToEntity(part))
    }

    suspend fun insertEpisode(item: ShortEpisodeItem, size: Long): Long {
        return insertItem(shortEpisodeToEntity(item, size))
    }

    suspend fun insertMovie(item: MovieDetailsItem, size: Long): Long {
        return insertItem(movieToEntity(item, size))
    }

    /**
     * Runs deleteFiles and then deleteOrphan with the same id. If deleteFiles throws, deleteOrphan
     * is not reached.
     */
    suspend fun deleteById(id: String) {
        deleteFiles(id)
        deleteOrphan(id)
    }

    suspend fun updateProgressById(id: String, progress: Int): Int

    // The code carries both the download state and the error type.
    suspend fun updateStateById(id: String, code: Int): Int {
        return updateState(id, DownloadInfo.stateFromCode(code), DownloadInfo.errorTypeFromCode(code))
    }

    suspend fun updateState(id: String, state: DownloadInfo.State, errorType: DownloadErrorType?): Int


    suspend fun updateProgress(id: String, path: String, size: Long, progress: Int): Int

    suspend fun deleteOrphan(id: String)

    /**
     * Despite the name, no progress value is written: only the size and the state and error type
     * decoded from code are passed to updateStateWithError.
     */
    suspend fun updateProgressAndSize(id: String, code: Int, size: Long): Int {
        return updateStateWithError(id, size, DownloadInfo.stateFromCode(code), DownloadInfo.errorTypeFromCode(code))
    }

    suspend fun updateSizeById(id: String, size: Long): Int

    suspend fun updateWatchedMs(id: String, watchedMs: Int): Int

    suspend fun updateStateWithError(id: String, size: Long, state: DownloadInfo.State, errorType: DownloadErrorType?): Int

    suspend fun updateProgressState(
        id: String,
        progress: Int,
        size: Long,
        date: Date?,
        state: DownloadInfo.State,
        errorType: DownloadErrorType?,
    ): Int

    // Marks the download as fully progressed; only the end date is stored.
    suspend fun updateDownloadDates(id: String, code: Int, size: Long, startDate: Date?, endDate: Date?): Int {
        // As in updateStateById, the state and error type both come from code. startDate is
        // accepted but never passed on.
        return updateProgressState(
            id,
            100,
            size,
            endDate,
            DownloadInfo.stateFromCode(code),
            DownloadInfo.errorTypeFromCode(code),
        )
    }


    suspend fun updateFilePath(id: String, oldPath: String, newPath: String): Int

    suspend fun selectOccupiedBytes(): List<PathSize>

    suspend fun selectItemMapById(id: String, userId: String): Map<DownloadsInfoEntity, AccessEntity?>

    /**
     * The defaults name the in-progress and waiting states plus the error state with the unknown
     * error type. Callers such as getNextFromQueue rely on these defaults and pass only
     * onlyActive.
     */
    suspend fun getNextFromQueueEntity(
        onlyActive: Boolean,
        states: List<DownloadInfo.State> = listOf(DownloadInfo.State.IN_PROGRESS, DownloadInfo.State.WAITING),
        errorState: DownloadInfo.State = DownloadInfo.State.ERROR,
        errorType: DownloadErrorType = DownloadErrorType.UNKNOWN,
    ): Map<DownloadsInfoEntity, List<AccessEntity?>>

    suspend fun selectByParentMap(parentId: String, userId: String): Map<DownloadsInfoEntity, AccessEntity?>

    /**
     * Each entity is paired with the access row of userId, or of "0" when userId is null. Only the
     * first mapped item is returned, so an empty query result gives null.
     */
    suspend fun getNextFromQueue(onlyActive: Boolean, userId: String?): DownloadItem? {
        return getNextFromQueueEntity(
            onlyActive
        ).map {
            it.key.toDownloadItem(
                it.value.find { accessEntity -> accessEntity?.userId == (userId ?: "0") })
        }.firstOrNull()
    }

    /**
     * associate keeps the last entry for a repeated key. If two PathSize rows share a path with
     * sums 10 and 20, the map holds 20 for that path.
     */
    suspend fun getOccupiedBytesByPath(): Map<String, Long> {
        return selectOccupiedBytes().associate { it.path to it.sumSize }
    }

    /**
     * parentId is compared with AccessEntity.userId, with null meaning "0". When an entity's
     * access list is null or has no match, its item is built with a null access row. Each emission
     * of the grouped flow is remapped.
     */
    fun selectAllFlow(parentId: String?): Flow<List<DownloadItem>> {
        return selectGroupedFlow().map { itemMap ->
            itemMap.map {
                it.key.toDownloadItem(
                    it.value?.find { accessEntity -> accessEntity?.userId == (parentId ?: "0") }
                )
            }
        }
    }

    /**
     * This is the one-shot counterpart of selectAllFlow and uses the same matching rule.
     */
    suspend fun selectAll(parentId: String?): List<DownloadItem> {
        return selectAllGroupedMap().map {
            it.key.toDownloadItem(it.value?.find { accessEntity -> accessEntity?.userId == (parentId ?: "0") })
        }
    }

    suspend fun deleteFiles(id: String)

    suspend fun selectAllGroupedMap(): Map<DownloadsInfoEntity, List<AccessEntity?>?>

    /**
     * A null userId becomes "0" before the query. The query already returns at most one access row
     * per entity, so no matching step is needed here.
     */
    suspend fun selectByParent(parentId: String, userId: String?): List<DownloadItem> {
        return selectByParentMap(parentId, userId ?: "0")
            .map { it.key.toDownloadItem(it.value) }
    }

    /**
     * A null userId becomes "0" before the query. Picking one item from the returned map is left
     * to firstDownloadItem.
     */
    suspend fun selectDownloadItemById(id: String, userId: String?): DownloadItem? {
        return selectItemMapById(id, userId ?: "0").firstDownloadItem()
    }

}
