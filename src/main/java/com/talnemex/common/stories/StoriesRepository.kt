/*
 * Decides which kind of story to load, caches one story and hides it once seen. update compares
 * the stored last version code with the current one to pick first-launch, app-update or
 * regular-launch. Non-regular stories are requested at once and cached. Regular ones load in the
 * caller's scope after a one-minute delay, and only when no cached story is under a day old. get
 * serves the cached story unless markSeen already stored its slug for its event type. The item
 * callbacks send analytics events.
 */
package com.talnemex.common.stories

import base.AppContextHolder
import util.PackageUtils
import com.talnemex.analytics.AnalyticEvent
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.analytics.Category
import com.talnemex.analytics.toAttributes
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.cache.DbCache
import com.talnemex.tools.preferences.IntPreference
import com.talnemex.tools.preferences.StringPreference
import com.talnemex.utils.Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object StoriesRepository {

    private val appInfo = AppContextHolder.getInstance()
    private val lastVersionPref = IntPreference("stories_last_version", 0)
    /**
     * One preference per story type, keyed by the type's key, holding the slug last marked seen
     * for that type.
     */
    private val storedVersions = StoryType.entries.associateWith {
        StringPreference(it.key, "")
    }

    /**
     * Returns the cached story only if it is under three days old and unseen; for example, a
     * cached slug "a" with "a" stored for its type gives null.
     */
    suspend fun get(): Story? {
        val story = DbCache.get(Story::class.java, "id", TimeUnit.DAYS.toMillis(3))?.item
        return story?.takeIf {
            storedVersions[story.eventType]?.value != story.slug
        }
    }

    /**
     * Non-regular stories also record the current version code, so the next update picks
     * REGULAR_LAUNCH; a regular story stays cached, and get hides it by slug.
     */
    suspend fun markSeen(story: Story) {
        storedVersions[story.eventType]?.value = story.slug
        if (story.eventType != StoryType.REGULAR_LAUNCH) {
            lastVersionPref.value = PackageUtils.getVersionCode(appInfo)
            DbCache.clear(Story::class.java)
        }
    }

    suspend fun update(scope: CoroutineScope, isAtv: Boolean) {
        // Any failure, including a request error, is swallowed and update simply returns.
        runCatching {
            val versionCode = PackageUtils.getVersionCode(appInfo)
            // Example: stored 0 gives FIRST_LAUNCH, stored 41 with current 42 gives APP_UPDATE,
            // and stored 42 gives REGULAR_LAUNCH.
            val type = when {
                lastVersionPref.value == 0 -> StoryType.FIRST_LAUNCH
                lastVersionPref.value == versionCode -> StoryType.REGULAR_LAUNCH
                else -> StoryType.APP_UPDATE
            }
            Log.debug { "Stories update $type ${lastVersionPref.value}" }
            if (type == StoryType.REGULAR_LAUNCH) {
                updateRegular(scope, isAtv)
            } else {
                OfflineModeManager.waitFor(true)
                val story = request(type, isAtv)
                Log.debug { "Stories loaded $story" }
                // With no story for this type, the version is recorded so the type is not
                // requested again, then the regular path runs.
                if (story == null) {
                    lastVersionPref.value = versionCode
                    updateRegular(scope, isAtv)
                } else {
                    // lastVersionPref is left unchanged here, so until markSeen runs, each update
                    // requests and caches this type again.
                    DbCache.put(story, "id")
                }
            }
        }
    }

    private suspend fun request(type: StoryType, isAtv: Boolean): Story? {
        // Only the first returned item is used; an empty list gives null.
        return ApiSet.stories.get(type.key).data
            .firstOrNull()
            ?.let { Story.fromDto(it, isAtv) }
    }

    /**
     * index must be within storyItems, or the lookup throws before anything is sent.
     */
    private fun trackEvent(eventName: String, story: Story, index: Int) {
        AnalyticsSender.sendEvent(
            AnalyticEvent(
                Category.STORY,
                eventName,
                toAttributes(
                    "story_slug" to story.slug,
                    "event_type" to story.eventType.key,
                    "story_item_slug" to story.storyItems[index].slug
                )
            )
        )
    }

    private fun updateRegular(scope: CoroutineScope, isAtv: Boolean) {
        // Launched rather than awaited, so update returns without waiting for the delay or
        // request.
        scope.launch(Dispatchers.IO) {
            DbCache
                .has(Story::class.java, "id", TimeUnit.DAYS.toMillis(1))
                .takeIf { !it }
                ?: return@launch

            delay(TimeUnit.MINUTES.toMillis(1))

            // Errors are ignored, and a null result leaves the cache unchanged.
            runCatching {
                request(StoryType.REGULAR_LAUNCH, isAtv)
            }.onSuccess {
                if (it != null) {
                    DbCache.put(it, "id")
                }
            }
        }
    }

    fun onItemButtonClicked(story: Story, index: Int) {
        trackEvent("story_item_button_clicked", story, index)
    }

    fun onItemClosed(story: Story, index: Int) {
        trackEvent("story_item_closed", story, index)
    }

    fun onItemShown(story: Story, index: Int) {
        trackEvent("story_item_shown", story, index)
    }
}
