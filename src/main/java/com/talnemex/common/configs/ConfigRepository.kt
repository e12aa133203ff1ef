/*
 * Loads several app configurations from the config API and keeps a file copy of each, so a saved
 * copy is served at startup while a fresh one is fetched in the background. Each config has its
 * own FileCache, built with a refresh period and a request lambda. The first read of `content` or
 * `contentFlow` starts one background load per cache. Property getters block until a value exists;
 * the suspend functions wait without blocking. The base config also pushes its ad and vote
 * settings into other singletons each time a value arrives.
 */
package com.talnemex.common.configs

import android.content.res.Resources
import android.os.Parcelable
import android.util.Log
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.auth.config.AuthConfigItem
import com.talnemex.common.configs.android.AndroidConfigItem
import com.talnemex.common.context.RetryTaskManager
import com.talnemex.common.features.advertisement.AdPlayerUrlPreference
import com.talnemex.common.features.advertisement.NoVpaidDevicesList
import com.talnemex.libokhttp.CacheHelper
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ads.AdsSettings
import uservote.UserVoteHelper
import base.AppContextHolder

object ConfigRepository {

    private val resources = AppContextHolder.getAppContext().resources
    private val UPDATE_PERIOD_3_DAYS = TimeUnit.DAYS.toMillis(3)
    private val UPDATE_PERIOD_WEEK = TimeUnit.DAYS.toMillis(7)

    /**
     * Waits only and never starts a load, so it returns only after something else has read
     * `content` or `contentFlow` of these three caches.
     */
    suspend fun awaitConfigs() {
        baseConfigCache.waitLoading()
        androidConfigCache.waitLoading()
        layoutConfigsCache.waitLoading()
    }

    /**
     * Reading `contentFlow` starts each cache's load if it has not started, then suspends until a
     * value is present.
     */
    suspend fun loadConfigs() {
        baseConfigCache.contentFlow.filterNotNull().first()
        androidConfigCache.contentFlow.filterNotNull().first()
        layoutConfigsCache.contentFlow.filterNotNull().first()
    }

    suspend fun awaitBaseConfig(): ConfigItem = baseConfigCache.waitLoading()

    fun baseConfigFlow(): StateFlow<ConfigItem?> = baseConfigCache.contentFlow

    /**
     * A failed server-generated request becomes null rather than aborting the fetch.
     * `applyBaseConfig` runs for the file copy and again for the fresh copy.
     */
    private val baseConfigCache = FileCache.create(UPDATE_PERIOD_3_DAYS, onEach = { applyBaseConfig(it) }) {
        ConfigItem.fromDto(
            catchHttpNotFound { ApiSet.config.config().data },
            runCatching { ApiSet.config.serverGeneratedConfig().data }.getOrNull(),
            resources
        )
    }

    private val authConfigCache = FileCache.create(UPDATE_PERIOD_3_DAYS) {
        AuthConfigItem.fromDto(
            catchHttpNotFound { ApiSet.config.authConfig().data },
            resources
        )
    }

    private val androidConfigCache = FileCache.create(UPDATE_PERIOD_3_DAYS) {
        AndroidConfigItem.fromDto(
            catchHttpNotFound { ApiSet.config.androidConfig().data },
            resources
        )
    }

    private val noVpaidDevicesListCache = FileCache.create(UPDATE_PERIOD_WEEK) {
        NoVpaidDevicesList.create(catchHttpNotFound { ApiSet.config.noVpaidDevicesList().data })
    }

    /**
     * If the paged block yields null, an empty list is passed on.
     */
    private val layoutConfigsCache = FileCache.create(UPDATE_PERIOD_WEEK) {
        LayoutConfigs.fromDto(
            catchHttpNotFound {
                // Reads all pages of layout configs, 100 items per request
                val items = ArrayList<LayoutConfigsDto>()
                var offset = 0
                while (true) {
                    val response = ApiSet.config.layoutConfigs(offset, ApiUtils.MAX_ITEM_COUNT_FOR_LOAD_ALL)
                    val meta = response.meta
                    items.addAll(response.data)
                    // Example: the first page reports nextOffset 100 and hasMore true, so the next
                    // call uses offset 100. A page with hasMore false ends the loop after its
                    // items are added.
                    val nextOffset = meta.pagination.nextOffset
                    if (!meta.pagination.hasMore) {
                        break
                    }
                    offset = nextOffset
                }
                items
            } ?: emptyList()
        )
    }

    /**
     * These getters block the calling thread through `runBlocking` until their cache holds a
     * value.
     */
    val baseConfig: ConfigItem
        get() = baseConfigCache.content
    val authConfig: AuthConfigItem
        get() = authConfigCache.content
    val androidConfig: AndroidConfigItem
        get() = androidConfigCache.content
    val noVpaidDevicesListFlow: StateFlow<NoVpaidDevicesList?>
        get() = noVpaidDevicesListCache.contentFlow
    val layoutConfigs: LayoutConfigs
        get() = layoutConfigsCache.content

    val isAuthEnabled: Boolean get() = authConfig.loginFormType != AuthConfigItem.LoginFormType.NONE
    /**
     * The auth, device-list and layout caches do not count here.
     */
    val isConfigLoaded: Boolean get() = baseConfigCache.isLoaded && androidConfigCache.isLoaded

    /**
     * Null or blank ad values are skipped, so earlier defaults stay in place.
     */
    private fun applyBaseConfig(item: ConfigItem) {
        item.adsPath.takeIf { !it.isNullOrBlank() }
            ?.let { AdsSettings.getInstance().adsPathPreference.setDefaultValue(it) }
        item.adContentLocalCdn
            ?.takeIf { it.isNotBlank() }
            ?.let { AdsSettings.getInstance().setContentLocalCdn(it) }
        item.adVastResolvingTimeout
            ?.let { AdsSettings.getInstance().setVastResolvingTimeout(it.toLong()) }
        item.adPlayerUrl?.let { AdPlayerUrlPreference.setDefaultValue(it) }
        item.voteOfferConfig.run {
            UserVoteHelper.getInstance().updateVoteCounters(
                revision,
                appRunTimesCount,
                watchTimesCount,
                minWatchTimeForCount,
                minWatchTimeForNotify,
                isWifiOnly
            )
        }
    }

    /**
     * `isLoading` is set and never cleared, so each cache loads and refreshes at most once per
     * process.
     */
    private class FileCache<T : Parcelable>(
        private val itemClass: Class<T>,
        private val updatePeriodMs: Long,
        private val request: suspend () -> T,
        private val onEach: ((T) -> Unit)? = null
    ) {
        private var isLoading: Boolean = false
        private val contentMutableFlow: MutableStateFlow<T?> = MutableStateFlow(null)

        private fun load() {
            isLoading = true
            GlobalScope.launch(Dispatchers.IO) {
                // The file is named after the item class, so each config type needs its own class
                // to avoid sharing a file.
                val file = File(CacheHelper.baseDir, itemClass.simpleName)

                val saved = FileCacheUtils.readOrNull(itemClass, file)
                saved?.let { onEach?.invoke(it) }
                contentMutableFlow.value = saved

                // A missing file gives a time of 0, which makes the age larger than any period, so
                // the request runs at once.
                val lastModified = runCatching { file.lastModified() }.getOrDefault(0L)
                // The age uses the device clock, the same clock that stamps the file, so both
                // sides of the subtraction agree.
                val updatePeriod = System.currentTimeMillis() - lastModified
                // Example: with a 3-day period and a file 1 day old, the refetch waits 2 days.
                // With nothing saved, there is no wait.
                if (updatePeriod < updatePeriodMs && contentMutableFlow.value != null) {
                    delay(updatePeriodMs - updatePeriod)
                }

                // The retry manager is told whether nothing is cached yet. The fresh result is
                // saved before it is published, so the next start reads it from the file.
                val vpaid = RetryTaskManager.run(contentMutableFlow.value == null, request)
                FileCacheUtils.save(vpaid, file)
                onEach?.invoke(vpaid)
                contentMutableFlow.value = vpaid
            }
        }

        val content: T
            get() = contentMutableFlow.value ?: runBlocking {
                // Uses the same lock as `contentFlow`, so concurrent first reads start only one
                // load.
                synchronized(this@FileCache) {
                    if (!isLoading) {
                        load()
                    }
                }
                Log.w("", "Wait loading config!!!")
                waitLoading()
            }

        val isLoaded: Boolean get() = contentMutableFlow.value != null

        suspend fun waitLoading() = contentMutableFlow.filterNotNull().first()

        val contentFlow: StateFlow<T?>
            get() = synchronized(this) {
                if (!isLoading) {
                    load()
                }
                contentMutableFlow.asStateFlow()
            }

        companion object {
            /**
             * The reified type supplies the Class that FileCache uses for the file name and for
             * reading the saved item.
             */
            inline fun <reified T : Parcelable> create(
                updatePeriodMs: Long,
                noinline onEach: ((T) -> Unit)? = null,
                noinline request: suspend () -> T
            ) = FileCache<T>(T::class.java, updatePeriodMs, request, onEach)
        }
    }
}
