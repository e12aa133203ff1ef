/*
 * Tracks and changes the favorite status of one item or its parent. A coroutine started at
 * construction mirrors the favorites manager's status for the current identity into
 * isFavoriteFlow. setParentOrContentIdentity swaps that identity, and add, remove and toggle send
 * it to the same manager.
 */
package com.talnemex.common.content.favorites

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContentInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FavoriteContentHandler(
    coroutineScope: CoroutineScope,
    exceptionHandler: CoroutineExceptionHandler,
    contentIdentity: ContentIdentity,
    private val getSlugOrNull: () -> String? = { null },
) {
    private var slug: String? = null

    val isFavoriteFlow = MutableStateFlow(false)
    private val parentOrContentIdentity = MutableStateFlow(contentIdentity)

    init {
        // Keeps isFavoriteFlow in sync with the favorite status of the current identity
        coroutineScope.launch(Dispatchers.Default + exceptionHandler) {
            // collectLatest cancels the previous status observation whenever the identity changes.
            // An error in that observation emits null, which shows as false until the next
            // identity arrives.
            parentOrContentIdentity.collectLatest { value ->
                ManagerHolder.favoritesManager.observeFavoriteStatusByIdentity(value)
                    .catch { emit(null) }
                    .collectLatest { isFavoriteFlow.value = it == true }
            }
        }
    }

    fun setParentOrContentIdentity(info: PlayableContentInfo?, contentType: ContentType) {
        // The slug is overwritten on every call, even with null, while the identity changes only
        // when an id is present.
        slug = info?.content?.parentSlug
        info?.parentIdOrContentId?.let {
            parentOrContentIdentity.value = ContentIdentity(id = it, type = contentType)
        }
    }


    fun toggleFavorite() {
        // Chooses by the last observed status, so after a failed observation (shown as false) this
        // adds.
        if (isFavoriteFlow.value) {
            removeFromFavorites()
        } else {
            addToFavorites()
        }
    }

    fun removeFromFavorites() {
        ManagerHolder.favoritesManager.removeFromFavorites(parentOrContentIdentity.value)
    }

    fun addToFavorites() {
        ManagerHolder.favoritesManager.addToFavorites(
            parentOrContentIdentity.value,
            slug ?: getSlugOrNull()
        )
    }
}
