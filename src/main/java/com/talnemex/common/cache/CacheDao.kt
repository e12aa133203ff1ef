/*
 * Declares suspending storage operations for cache records keyed by id and type: insert, update,
 * read, delete by id, and prune by timestamp.
 */
package com.talnemex.common.cache

interface CacheDao {
    suspend fun insert(id: String, type: String, timeMs: Long, tag: String?): Int

    suspend fun insertEntity(entity: CacheEntity): Long

    suspend fun deleteOlderThan(timeMs: Long): Int

    suspend fun update(id: String, type: String, timeMs: Long): Int

    suspend fun getEntity(id: String, type: String): CacheEntity?

    suspend fun delete(id: String): Int
}
