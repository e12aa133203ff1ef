/*
 * Keeps the user's set of favorite content identities in two layers: a database-backed cache that
 * loads from the favorites repository, and an in-memory cache that the observe methods read. Adds
 * and removes go to the repository on a background scope, then patch the in-memory set, reload the
 * database entry and stamp the completion time. The first in-memory load reuses any stored
 * database item, and later loads apply the twelve-hour valid period. A profile change clears the
 * in-memory cache and signals every observer to reload. A favorite requested while signed out is
 * held until a status check runs while the user is authorized.
 */
package com.talnemex.common.content.favorites

import android.os.Parcelable
import analytics.toResourceType
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.interceptors.TokenAuthenticator
import com.talnemex.common.cache.CacheDbManager
import com.talnemex.common.cache.CachedItem
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.DbCache
import com.talnemex.common.configs.FileCacheUtils
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.helpers.cache.ChangeSource
import com.talnemex.common.helpers.cache.LastLoadedDataCacheWithSource
import com.talnemex.common.utils.FlowUtils
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.parcelize.Parcelize
import startup.runAfterInit

object FavoritesManager {
    /**
     * Fires on profile changes; observeFavoriteIdentities merges it with the in-memory cache
     * changes to trigger a reload.
     */
    private val globalChanges = FlowUtils.createEventFlow<Unit>()
    /**
     * Wall-clock time of the last completed add or remove; stays 0 until the first one finishes.
     */
    private val lastTimeRequestToServerCompleted = FlowUtils.createStateFlow<Long>(0)

    @Parcelize
    data class FavoritesItems(val items: Set<ContentIdentity>) : Parcelable

    /**
     * Holds the one identity and source a signed-out user tried to add; a later attempt replaces
     * it.
     */
    private var identityForDeferredAddingToFavorites: Pair<ContentIdentity, String?>? = null

    /**
     * Sends only the first in-memory load through the first branch; the flag is cleared on that
     * call.
     */
    private var firstTime = true
    /**
     * Database cache for the single key "id", valid for twelve hours; its loader passes the stored
     * eTag and gzip flag to the repository and keeps the returned eTag. Signed-out users get an
     * empty set with no tag, and no request is made.
     */
    private val dbCache = DbCache(
        clazz = FavoritesItems::class.java,
        validPeriodMs = TimeUnit.HOURS.toMillis(12),
    ) { _, eTag, useGzip ->
        if (UserInfo.isAuthorized()) {
            val ct = listOf(
                ContentType.MOVIES,
                ContentType.SERIES,
                ContentType.CHANNELS,
                ContentType.AUDIOSHOWS
            )
            // Every authorized request waits one second before calling the repository.
            delay(1000)
            RepositoryHolder.favoritesRepository.getFavoriteIdentities(ct, eTag, useGzip)
                .let { DataWithTag(FavoritesItems(it.data), it.eTag) }
        } else {
            DataWithTag(FavoritesItems(emptySet()), null)
        }
    }
    private val cache = LastLoadedDataCacheWithSource(
        load = {
            if (firstTime) {
                firstTime = false
                with(dbCache) {
                    val now = CacheDbManager.currentTimeMillis()
                    // A period of -1 accepts any stored item on the first load
                    val cached = CacheDbManager.readCachedItem()
                    // Falls back to a fresh load when no item is stored or reading fails; the
                    // result is wrapped with no tag and both times at 0.
                    val e = when {
                        cached?.isExpired(-1) == true -> cached

                        else -> getSharedFlow("id", now, 0L)
                            .first().let { CachedItem(it, null, 0, 0) }
                    }

                    // Writes the item back under "id" with its eTag unless it reports isTimeZero;
                    // the fallback above carries zero times.
                    if (!e.isTimeZero) {
                        DbCache.put(e.item, "id", tag = e.eTag)
                    }
                    e.item
                }
            } else {
                with(dbCache) {
                    val now = CacheDbManager.currentTimeMillis()
                    val period = validPeriodMs

                    val cached = CacheDbManager.readCachedItem()
                    val e = when {
                        // Later loads pass the twelve-hour validPeriodMs to isExpired; a stored
                        // item is reused only when that check returns true, otherwise the shared
                        // flow's first value is loaded.
                        cached?.isExpired(period) == true -> cached.item

                        else -> getSharedFlow("id", now, 0L).first()
                    }
                    e
                }
            }
        },
    )

    /**
     * SupervisorJob keeps one failed add or remove from cancelling the others; uncaught failures
     * go to the stub handler.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + createStubExceptionHandler())

    init {
        runAfterInit {
            scope.launch {
                // collectLatest drops an unfinished reset when another profile change arrives.
                // Clearing comes first, so the Remote change and global event make observers call
                // getOrLoad on an empty cache.
                UserInfo.profileChangedEvent.collectLatest {
                    cache.clear()
                    cache.getChanges().tryEmit(ChangeSource.Remote)
                    globalChanges.tryEmit(Unit)
                }
            }
        }
    }

    /**
     * Reads the row stored under "id" and the class simple name, deserializes it, and passes its
     * age (now minus stored time) as the last field. A missing row returns null; a failed read or
     * a blob of another type also gives null.
     */
    private suspend fun CacheDbManager.readCachedItem(): CachedItem<FavoritesItems>? =
        runCatching {
            val dao = getDao()
            val t = dbCache.clazz
            val item = dao.getEntity("id", t.simpleName) ?: return null
            val period = currentTimeMillis() - item.timeMs
            (FileCacheUtils.fromBytes(item.item, t) as? FavoritesItems)?.let {
                CachedItem(it, item.tag, item.timeMs, period)
            }
        }.getOrNull()

    private fun addToFavoritesDeferred() {
        // The pending entry is cleared only after addToFavorites has been called with it.
        identityForDeferredAddingToFavorites?.let { (id, source) ->
            addToFavorites(id, source)
            identityForDeferredAddingToFavorites = null
        }
    }

    private suspend fun onRequestCompleted() {
        // Throws if dbCache.request is null; otherwise reloads "id" with no tag before the
        // completion time is recorded.
        dbCache.reloadAsync("id", null, dbCache.request!!)
        lastTimeRequestToServerCompleted.value = System.currentTimeMillis()
    }

    private fun setLocalValue(id: ContentIdentity, addToList: Boolean) {
        // Patches only an already loaded in-memory set; with nothing loaded the call does nothing.
        // Adding a present id or removing an absent one leaves the set's contents unchanged.
        cache.getValue()
            ?.let { favorites ->
                val newFavorites = favorites.items.let {
                    if (addToList) it + id
                    else it - id
                }
                cache.setValue(FavoritesItems(newFavorites))
            }
    }

    fun addToFavorites(identity: ContentIdentity, source: String? = null) {
        // Signed-out calls send no analytics and no request; they park the identity and raise the
        // sign-in flag.
        if (UserInfo.isAuthorized()) {
            AnalyticsSender.sendEvent(
                AnalyticEvents.bookmark(
                    type = identity.type.toResourceType(),
                    slug = source.orEmpty()
                )
            )
            // If the repository call throws, the local patch and the reload are both skipped.
            scope.launch {
                RepositoryHolder.favoritesRepository.addToFavorites(identity.id)
                setLocalValue(identity, addToList = true)
                onRequestCompleted()
            }
        } else {
            identityForDeferredAddingToFavorites = identity to source
            TokenAuthenticator.showSignInFlow.value = true
        }
    }

    /**
     * Each event from either source, plus one at start, maps to getOrLoad, which may reach the
     * database or network when the in-memory cache is empty.
     */
    fun observeFavoriteIdentities(): Flow<Set<ContentIdentity>> {
        return merge(
            globalChanges,
            cache.getChanges().map { Any() }
        )
            .onStart { emit(Any()) }
            .map { cache.getOrLoad().items }
    }

    fun observeFavoriteStatusByIdentity(identity: ContentIdentity): Flow<Boolean?> {
        return cache.getChanges()
            .onStart { emit(ChangeSource.Remote) }
            .map { service ->
                runCatching {
                    if (!UserInfo.isAuthorized()) {
                        null
                    } else {
                        val favoriteServiceContent =
                            when (service) {
                                // Remote changes may load, while Local changes read only the
                                // in-memory value, giving null when nothing is loaded; signed-out
                                // users and thrown errors also give null.
                                ChangeSource.Remote -> cache.getOrLoad()
                                ChangeSource.Local -> cache.getValue()
                            }
                        val result = (favoriteServiceContent?.items?.contains(identity)).also {
                            // A false or null status while signed in runs the pending add, so a
                            // favorite parked while signed out is sent on the next such result.
                            if (it != true) {
                                addToFavoritesDeferred()
                            }
                        }
                        result
                    }
                }.getOrNull()
            }
            .distinctUntilChanged()
    }

    fun removeFromFavorites(identity: ContentIdentity) {
        removeFromFavorites(listOf(identity))
    }

    fun removeFromFavorites(identities: List<ContentIdentity>) {
        scope.launch {
            // All identities go in one repository call; the local removals and the single reload
            // follow only if it succeeds.
            RepositoryHolder.favoritesRepository.removeFromFavorites(identities)
            identities.forEach { setLocalValue(it, addToList = false) }
            onRequestCompleted()
        }
    }

    fun observeLastTimeRequestToServerCompleted(): StateFlow<Long> =
        lastTimeRequestToServerCompleted
}
