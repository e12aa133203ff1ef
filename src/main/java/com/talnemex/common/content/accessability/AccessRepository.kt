/*
 * Decides whether content may be played, using two sources: a short-lived in-memory status cache
 * filled from the extended access endpoint, and a database of per-item access rows refreshed from
 * the bulk access endpoint. Single-item checks go through getFlow and the cache, which is emptied
 * on connectivity or subscription changes after the first combined emission. Batch lookups go
 * through getContentAccesses, which reads stored rows first and only requests ids lacking an
 * unexpired row. Database writes run on the object's own IO scope, and callers do not wait for
 * them.
 */
package com.talnemex.common.content.accessability

import app.downloads.AccessEntity
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.cache.MemoryCache
import com.talnemex.common.configs.globalConfig
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.content.purchases.AccessStatus
import com.talnemex.common.payments.SubscriptionsManager
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf

object AccessRepository {

    /**
     * SupervisorJob keeps one failed background launch from cancelling the others, and the handler
     * from createStubExceptionHandler receives their uncaught exceptions.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + createStubExceptionHandler(this))
    private val db = RepositoryHolder.accessDb.accessDao()

    /**
     * Runs on a cache miss: only the first entry of the response is used, and an empty response
     * yields a denied UNKNOWN status rather than null.
     */
    private val cache = MemoryCache<ContentIdentity, AccessStatus>(TimeUnit.SECONDS.toMillis(10)) { identity ->
        val response = ApiSet.access.extendedAccess(identity.type.key, identity.id)
        response.data.firstOrNull()?.let { AccessStatus.fromDto(it) }
            ?: AccessStatus.Other(AccessStatus.ReasonType.UNKNOWN, false)
    }

    init {
        // Drop cached statuses whenever connectivity or subscriptions change (skipping the initial emission).
        GlobalScope.launch(Dispatchers.IO) {
            combine(
                ConnectionManager.stateFlow,
                SubscriptionsManager.observeSubscriptionsChanged()
            ) { _, _ -> }.drop(1).collect {
                cache.clear()
            }
        }
    }

    /**
     * Takes only the first emitted status; if the flow completes without emitting, access is
     * treated as allowed.
     */
    suspend fun checkIsAccessAllowed(identity: ContentIdentity): Boolean =
        getFlow(identity).firstOrNull()?.allowed ?: true

    suspend fun getContentAccesses(
        ids: List<String>,
        userId: String? = UserInfo.profile?.id
    ): Map<String, AccessItem> {

        // Rows are read in groups of 100 ids, so 250 ids cost three queries (100, 100, 50); a row
        // with no expiry date counts as valid.
        val cachedMap = ids.chunked(100)
            .map { db.queryDownloadItemsOrDefault(it, userId) }
            .flatten()
            .groupBy { it.expiresAt?.after(Date()) ?: true }

        // Either key may be absent from the grouping, so both halves can be null.
        val (validDownloads, expired) = listOf(cachedMap[true], cachedMap[false])

        // The expired rows are handed to insertDownloadItems on the background scope, and the
        // lookup does not wait for it.
        if (!expired.isNullOrEmpty()) {
            scope.launch { db.insertDownloadItems(expired) }
        }

        val item = validDownloads
            ?.associate { it.linkedToItemId to it }
            ?: emptyMap()

        // Only ids without an unexpired stored row are requested, one page after another; inside
        // the fold, ids is the current page, not the full list. Ids the server does not return are
        // absent from the result.
        val result = ids.filter { item[it] == null }
            .chunked(globalConfig.baseConfig.paginationLimit)
            .fold(emptyMap<String, AccessEntity>()) { acc, ids ->

                val response = ApiSet.access.access(
                    resourceType = listOf(
                        ContentType.MOVIES.key,
                        ContentType.EPISODES.key,
                        ContentType.SERIES.key,
                        ContentType.AUDIOSHOW_PARTS.key,
                    ).joinToString(","),

                    resourceId = ids.joinToString(",")
                ).data.map {
                    AccessEntity.fromDto(it, userId)
                }

                // For each page, the returned rows are upserted and any requested id the server
                // left out has its stored row deleted.
                scope.launch {
                    db.upsertDownloadItems(response)
                    val receivedIds = response.map { it.linkedToItemId }.toSet()
                    db.deleteDownloadItems(
                        ids.filter { it !in receivedIds }
                    )
                }

                acc + response.associateBy { it.linkedToItemId }
            }

        // The two maps share no keys, because the network only receives ids missing from the
        // stored ones.
        return (item + result).mapValues { it.value.toAccessItem() }
    }

    fun getFlow(contentIdentity: ContentIdentity): Flow<AccessStatus> =
        if (globalConfig.baseConfig.purchasesEnabled && contentIdentity.type != ContentType.TRAILER) {
            // Allowed statuses stay valid for up to 3 hours.
            cache.watch(contentIdentity) { cachedItem, now ->
                (cachedItem.item.allowed && cachedItem.livePeriodMs < TimeUnit.HOURS.toMillis(3)) ||
                    cachedItem.livePeriodMs < now
            }
        } else {
            // This status is allowed, so with purchases disabled or for trailers
            // checkIsAccessAllowed returns true.
            flowOf(AccessStatus.Other(AccessStatus.ReasonType.UNKNOWN, true))
        }

    /**
     * Runs the batch lookup only for its database updates; the returned map is discarded.
     */
    fun launchGetContentAccesses(ids: List<String>, userId: String? = UserInfo.profile?.id) {
        scope.launch {
            getContentAccesses(ids, userId)
        }
    }
}
