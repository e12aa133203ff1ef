/*
 * Keeps the app's menu, a page list plus an optional search page, in sync with the server for each
 * profile and language. observeMenuState first emits a file-cached menu younger than a week, then
 * loops over getMenuState, which loads pages and the search page concurrently with conditional
 * requests and reuses cached data on a 304 answer. Every emitted state is written to menuState,
 * which pageFlow and searchPageFlow read. Those two therefore stay silent until observeMenuState
 * has been collected and has emitted at least once.
 */
package com.talnemex.common.content.pages

import base.AppContextHolder
import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.UserInfo
import com.talnemex.common.cache.DataWithTag
import com.talnemex.common.cache.toListItemsResult
import com.talnemex.common.configs.FileCacheUtils
import com.talnemex.common.content.pages.dtos.MenuState
import com.talnemex.common.content.pages.dtos.PageBlockItem
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.content.pages.dtos.findPageById
import com.talnemex.common.content.pages.dtos.mainPageIndex
import com.talnemex.common.context.RetryTaskManager
import com.talnemex.common.utils.stateFlow
import com.talnemex.kotlin.extensions.coroutine.asFlow
import com.talnemex.libokhttp.CacheHelper
import com.talnemex.utils.Log
import app.locale.LocaleManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException

object PagesRepository {
    /**
     * Age limits in milliseconds: a week for trusting the file cache, an hour before the first
     * refresh of a fresh cache, and twelve hours between refreshes.
     */
    private val ONE_WEEK = TimeUnit.DAYS.toMillis(7)
    private val ONE_HOUR = TimeUnit.HOURS.toMillis(1)
    private val TWELVE_HOURS = TimeUnit.HOURS.toMillis(12)

    /**
     * Latest menu pushed by observeMenuState, null until the first emission, which the page flows
     * wait for by filtering nulls.
     */
    internal val menuState = stateFlow<MenuState?>(null)

    /**
     * Leaves the page at mainPageIndex as the only one flagged as index page and clears the flag
     * on any other page. If that page is Blocks, it gains a vote block; if it is Navigation
     * without blocks, its first subpage is flagged as main too. Only the first 20 pages are kept.
     */
    private fun setupMainPage(list: List<PageItem>): List<PageItem> {
        val mainPageIndex = list.mainPageIndex()
        return list.mapIndexed { index, page ->
            if (index == mainPageIndex) {
                page
                    .setIndexPage(true)
                    .let {
                        when (it) {
                            is PageItem.Blocks -> it.copy(blocks = with(PageBlockItem) { it.blocks.addVoteBlock() })
                            is PageItem.Navigation -> if (it.blocks.isEmpty()) it.setFirstSubpageIsMain() else it
                            else -> it
                        }
                    }
            } else {
                // takeIf passes the page on only when it is flagged as index; that flag is then
                // cleared, and an unflagged page is returned unchanged.
                page
                    .takeIf { it.info.indexPage }
                    .let { it?.setIndexPage(false) ?: page }
            }
        }
            .take(20)
    }

    fun observeMenuState(showSearchInToolbar: Boolean): Flow<MenuState> {
        return UserInfo.profileFlow
            .map { it?.id }
            .flatMapLatest { profileId ->
                flow {
                    // The cache file is keyed by locale and profile id, so a profile switch
                    // (flatMapLatest cancels the running loop) or a language change reads a
                    // different file; a null id is written into the name as the text null.
                    val file = File(CacheHelper.baseDir, "${MenuState::class.java}_${LocaleManager.getSavedLanguage(AppContextHolder.context)}$profileId")
                    // A missing file reports lastModified as 0, which makes the age equal to the
                    // current time and skips the cache.
                    val lastUpdateDate = runCatching { file.lastModified() }.getOrElse { 0L }
                    val currentTime = ManagerHolder.ntp.currentTimeMillis()
                    val timeSinceLastUpdate = currentTime - lastUpdateDate
                    // The cached menu is only used while it is younger than a week
                    var fromCache: MenuStateWithTags? =
                        if (timeSinceLastUpdate < ONE_WEEK) {
                            FileCacheUtils.readOrNull<MenuStateWithTags>(file = file)
                        } else {
                            null
                        }
                    if (fromCache != null) {
                        emit(fromCache)
                        // Example: a cache written 20 minutes ago waits 40 minutes before the
                        // first request, while a cache two hours old is refreshed at once.
                        if (timeSinceLastUpdate < ONE_HOUR) {
                            delay(ONE_HOUR - timeSinceLastUpdate)
                        }
                    }
                    // Refresh every twelve hours, retry after a minute when no pages came back
                    while (true) {
                        // pageIsPushed is true once a menu has been emitted, and getMenuState
                        // hands its negation to RetryTaskManager.run.
                        val res = getMenuState(
                            pageIsPushed = fromCache != null,
                            showSearchInToolbar = showSearchInToolbar,
                            profileId = profileId,
                            cachedState = fromCache
                        )
                        if (res.state.pages.isNotEmpty()) {
                            // MenuStateWithTags is a data class, so this compares state and both
                            // tags; a result equal to the cached one is neither saved nor emitted
                            // again.
                            if (res != fromCache) {
                                FileCacheUtils.save(item = res, file = file)
                                emit(res)
                                fromCache = res
                            }
                            delay(TWELVE_HOURS)
                        } else {
                            // With nothing shown yet, the empty menu is passed on so the screen can
                            // report the failed load and offer a retry.
                            if (fromCache == null) emit(res)
                            delay(TimeUnit.MINUTES.toMillis(1))
                        }
                    }
                }
            }
            .map { it.state }
            .onEach { menuState.value = it }
    }

    /**
     * Resolves a page against each new menu: first the search page by id, then the menu's pages
     * via findPageById, and otherwise a network fetch of that single page. distinctUntilChanged
     * drops repeated results.
     */
    fun pageFlow(pageId: String): Flow<PageItem?> {
        return menuState
            .filterNotNull()
            .flatMapLatest { menu ->
                asFlow {
                    when (pageId) {
                        // Without a search page this key is null and never matches the non-null
                        // pageId.
                        menu.searchPage?.id -> menu.searchPage
                        else -> menu.pages.findPageById(pageId)
                            ?: ApiSet.pages.page(pageId).data
                                .let { PageItem.fromDto(it, isNested = false) }
                    }
                }
            }
            .distinctUntilChanged()
    }

    /**
     * Prefers the separately loaded search page and otherwise takes the first Search item in the
     * page list, where it sits when search is not in the toolbar.
     */
    fun searchPageFlow(): Flow<PageItem?> {
        return menuState
            .filterNotNull()
            .flatMapLatest { menu ->
                flowOf(
                    menu.searchPage
                        ?: menu.pages.firstOrNull { it is PageItem.Search }
                )
            }
            .distinctUntilChanged()
    }

    /**
     * Sends the cached pages etag; a 304 answer returns the cached pages with their tag unchanged,
     * and any other HTTP error propagates to the caller.
     */
    private suspend fun loadPages(showSearchInToolbar: Boolean, cachedState: MenuStateWithTags?): DataWithTag<List<PageItem>> = try {
        val dto = if (showSearchInToolbar) {
            ApiSet.pages.pagesWithoutSearch(cachedState?.pagesTag)
        } else {
            ApiSet.pages.pages(cachedState?.pagesTag)
        }
        val pages = dto.toListItemsResult()
            .let { result ->
                result.list.data.mapNotNull {
                    PageItem.fromDto(
                        dto = it,
                        isNested = false
                    )
                }
                    .let { setupMainPage(it) }
                    .let { DataWithTag(it, result.eTag) }
            }
        pages
    } catch (error: HttpException) {
        if (error.code() == 304) {
            Log.d { "[cache] pages is not modified" }
            DataWithTag(cachedState!!.state.pages, cachedState.pagesTag)
        } else {
            throw error
        }
    }

    private suspend fun loadSearchPage(cachedState: MenuStateWithTags?): DataWithTag<PageItem?> = try {
        val dto = ApiSet.pages.searchPage(cachedState?.searchTag)
        val result = dto.toListItemsResult()
        // Only the first returned search page is used; an empty list gives a null page together
        // with the response's etag.
        val page = result.list.data.firstOrNull()
            ?.let {
                PageItem.fromDto(
                    dto = it,
                    isNested = false
                )
            }
        DataWithTag(page, result.eTag)
    } catch (error: HttpException) {
        if (error.code() == 304) {
            Log.d { "[cache] search page is not modified" }
            DataWithTag(cachedState!!.state.searchPage, cachedState.searchTag)
        } else {
            throw error
        }
    }

    /**
     * Both loads run concurrently inside coroutineScope, so a failure in one cancels the other and
     * is rethrown here. Without toolbar search, searchPage and searchTag stay null.
     */
    internal suspend fun getMenuState(pageIsPushed: Boolean, showSearchInToolbar: Boolean, profileId: String?, cachedState: MenuStateWithTags?): MenuStateWithTags {
        return coroutineScope {
            val pages = async { RetryTaskManager.run(!pageIsPushed) { loadPages(showSearchInToolbar, cachedState) } }
            val searchPage = if (showSearchInToolbar) {
                async { RetryTaskManager.run(!pageIsPushed) { loadSearchPage(cachedState) } }
            } else {
                null
            }
            val pagesData = pages.await()
            val searchData = searchPage?.await()

            MenuStateWithTags(
                state = MenuState(pages = pagesData.data, searchPage = searchData?.data, profileId = profileId),
                pagesTag = pagesData.eTag,
                searchTag = searchData?.eTag
            )
        }
    }
}

/**
 * Returns a copy whose first subpage is flagged as index page; an empty subpage list stays empty.
 */
private fun PageItem.Navigation.setFirstSubpageIsMain() = copy(
    subpages = subpages.mapIndexed { index, pageItem ->
        if (index == 0) {
            pageItem.setIndexPage(true)
        } else {
            pageItem
        }
    },
)
