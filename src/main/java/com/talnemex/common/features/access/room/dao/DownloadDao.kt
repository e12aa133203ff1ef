/*
 * Room DAO for the downloads_info table, with rows scoped by user id. Batch insert either replaces
 * or skips conflicting rows. Queries take a list of ids and return rows newest-first by the
 * `index` column. Expiry updates hit every row for a user and a linked item. The two non-abstract
 * helpers turn a null argument into "0" before delegating to the Raw variants.
 */
package com.talnemex.common.features.access.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomWarnings
import androidx.room.Transaction
import app.downloads.AccessEntity
import java.util.Date

@Dao
interface DownloadDao {

    /**
     * REPLACE deletes a conflicting row and inserts the new one, and the returned list holds one
     * row id per item in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertDownloadItems(items: List<AccessEntity>): List<Long>

    /**
     * IGNORE silently skips items whose key already exists, so existing rows keep their values.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertDownloadItems(items: List<AccessEntity>)

    /**
     * The list is expanded into the IN clause, so an empty list matches no rows.
     */
    @Transaction
    @Query("SELECT * FROM downloads_info WHERE id IN (:ids) AND (user_id = :userId) ORDER by `index` DESC")
    suspend fun queryDownloadItems(ids: List<String>, userId: String): List<AccessEntity>

    /**
     * Only a subset of columns is read, and the cursor-mismatch warning is suppressed because
     * these columns do not cover every AccessEntity field.
     */
    @Transaction
    @Suppress(RoomWarnings.CURSOR_MISMATCH)
    @Query("SELECT download_item_id,user_id,status,`index`,expires_at,access_source_id,access_source_type,linked_to_item_id,linked_to_item_type FROM downloads_info WHERE id IN (:ids) AND (user_id = :userId) ORDER by `index` DESC")
    suspend fun queryDownloadItemsRaw(ids: List<String>, userId: String): List<AccessEntity>

    @Query("DELETE FROM downloads_info WHERE id IN (:ids)")
    suspend fun deleteDownloadItems(ids: List<String>)

    /**
     * Every matching row gets the same value, and a null expiresAt writes NULL.
     */
    @Transaction
    @Query("UPDATE downloads_info SET expires_at = :expiresAt WHERE (user_id = :userId) AND (linked_to_item_id = :linkedToItemId)")
    suspend fun updateAccessExpiry(expiresAt: Date?, userId: String, linkedToItemId: String)

    @Transaction
    @Suppress(RoomWarnings.CURSOR_MISMATCH)
    @Query("UPDATE downloads_info SET expires_at = :expiresAt WHERE (user_id = :userId) AND (linked_to_item_id = :linkedToItemId)")
    suspend fun updateLinkedAccessExpiryRaw(expiresAt: Date?, userId: String, linkedToItemId: String)

    // A missing id is queried as "0"
    suspend fun queryDownloadItemsOrDefault(
        ids: List<String>,
        userId: String?,
    ) = queryDownloadItemsRaw(ids, userId ?: "0")

    // A missing linked item id is stored as "0"
    suspend fun updateLinkedAccessExpiry(
        expiresAt: Date?,
        userId: String,
        linkedToItemId: String?,
    ) = updateLinkedAccessExpiryRaw(expiresAt, userId, linkedToItemId ?: "0")
}
