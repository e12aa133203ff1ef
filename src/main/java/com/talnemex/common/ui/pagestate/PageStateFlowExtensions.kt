/*
 * Feeds a page's state flow from a data flow. collectPageContentState turns each data item into
 * content, combines it with a grace-period timer, the offline flag and a sign-in check, and writes
 * the result into the receiver. Content runs through the caller's mapper or toPageState, which
 * relies on pageStateFor to turn placeholder-only results into Loading or Empty states. Errors
 * become Obsolete, Failed, Idle or Error states.
 */
package com.talnemex.common.ui.pagestate

import app.paging.ItemsListState
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.errors.CustomError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.api.offline.OfflineModeManager
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.utils.Log
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

suspend fun <T> MutableStateFlow<PageState<T>>.collectPageContentState(
    dataFlow: Flow<T>,
    isAuthRequired: Boolean,
    customContentMapper: ((T) -> PageState<T>?)?
) {
    val isAuthorizePageFlow = UserInfo.accountFlow.map {
        isAuthRequired && it == null
    }
    val contentFlow = dataFlow.map<T, PageState<T>> { PageState.Content(it) }
        .onStart {
            // Re-emits content already shown, so a restart does not flash back to Loading.
            emit(if (value.hasContent()) value else PageState.Loading())
        }
    // Switches to true once the initial grace period is over
    val delayFlow = flow {
        emit(false)
        delay(3500)
        emit(true)
    }
    combine(
        contentFlow,
        delayFlow,
        OfflineModeManager.offlineStateFlow(),
        isAuthorizePageFlow
    ) { content, isDelayed, isOffline, isAuthorizeRequired ->
        @Suppress("UNCHECKED_CAST")
        val finalContent: PageState<T> = if (isAuthorizeRequired) {
            // Pages that need an account show Failed while signed out, whatever the data is.
            PageState.Failed()
        } else content.content?.let {
            // The caller's mapper wins; if it gives null, toPageState is tried, and if that is
            // also null the plain Content state is kept.
            customContentMapper?.invoke(it) ?: it.toPageState() as PageState<T>?
        } ?: content
        // Throws only after the 3500 ms grace period, while offline, and when neither the current
        // nor the new state has content; the catch below turns this into Idle.
        if (isDelayed && isOffline && !value.hasContent() && !finalContent.hasContent()) {
            throw OfflineError(RuntimeException("Offline"))
        } else finalContent
    }
        .flowOn(Dispatchers.Default)
        .catch {
            Log.logMessage { "collectPageContentState $it" }
            it.printStackTrace()
            // Obsolete clients always end collection; other errors set a state and stop only while
            // nothing is shown; with content shown, only CustomError replaces it.
            when {
                it is ApiError && it.hasError("obsolete_client") -> {
                    value = PageState.Obsolete()
                    coroutineContext.cancel()
                }
                !value.hasContent() -> {
                    value = when {
                        // Auth-related API errors on auth-required pages give the same Failed
                        // state as being signed out.
                        it is ApiError && isAuthRequired && (it.hasStatus(401) || it.hasError("invalid_access_token") || it.hasError("user_authentication_required")) -> PageState.Failed()
                        it is OfflineError -> PageState.Idle()
                        else -> PageState.Error(it)
                    }
                    coroutineContext.cancel()
                }
                it is CustomError -> {
                    value = PageState.Error(it)
                }
            }
        }
        .collectLatest { value = it }
}

// True when nothing but loading/empty placeholders is present
private fun <T> Collection<T>.hasNoRealItems(): Boolean =
    count { it !is LoadingItem && it !is EmptyItem } <= 0

// True when nothing but loading/empty placeholders is present
private fun <T> Array<out T>.hasNoRealEntries(): Boolean =
    count { it !is LoadingItem && it !is EmptyItem } <= 0

/**
 * A list state with no real items gives Loading while isLoading, else Empty; a placeholder-only
 * collection or array gives Empty; anything else gives null.
 */
fun <T, V> T.pageStateFor(resultList: V): PageState<V>? = when {
    this is ItemsListState<*> && items.hasNoRealItems() && isLoading -> {
        PageState.Loading()
    }
    this is ItemsListState<*> && items.hasNoRealItems() -> {
        PageState.Empty(resultList)
    }
    this is Collection<*> && hasNoRealItems() -> {
        PageState.Empty(resultList)
    }
    this is Array<*> && hasNoRealEntries() -> {
        PageState.Empty(resultList)
    }
    else -> null
}

fun Any?.toPageState() = pageStateOf()

private fun <T> T.pageStateOf() = pageStateFor(this)
