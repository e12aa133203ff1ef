/*
 * Builds the downloads screen state by combining the profile flow, the download manager's flow and
 * purchase lookups into an in-progress group and a completed group. In the completed group, movies
 * stand alone, while episodes and audio show parts are merged per series or show, and all are
 * sorted by name. Each emission caches the latest downloads and the purchases gathered so far in
 * fields. The delete callback later reads those cached downloads to decide which ids to remove.
 * Deletion therefore does nothing until the flow from invoke has emitted at least once.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.ManagerHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.content.purchases.Purchase
import com.talnemex.common.features.deletion.DeleteItemsUseCase
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.features.selection.Downloads
import com.talnemex.common.features.selection.DownloadsType
import com.talnemex.common.features.selection.ItemsGroup
import com.talnemex.common.offline.DownloadInfo
import com.talnemex.common.offline.StorageUtils
import com.talnemex.common.payments.ApiSubscriptions
import com.talnemex.difflist.Identifiable
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import toothpick.InjectConstructor
import toothpick.Scope

@InjectConstructor
class ObserveDownloadsState(
    private val scope: Scope
) {
    /**
     * Latest list from the downloads flow; it stays null until invoke's flow emits, and in that
     * case deleteDownloads returns without deleting.
     */
    private var downloads: List<DownloadItem>? = null
    /**
     * Purchases keyed by content id, merged across emissions and never cleared in this class, so
     * ids already loaded are not requested again.
     */
    private var purchases: Map<String, Purchase>? = null

    @Suppress("UNCHECKED_CAST")
    val deleteItemsUseCase: DeleteItemsUseCase<Identifiable> =
        scope.getInstance(DeleteItemsUseCase::class.java, null) as DeleteItemsUseCase<Identifiable>

    init {
        // Deletion runs in a new IO coroutine with createStubExceptionHandler, so the callback
        // returns without waiting for it to finish.
        deleteItemsUseCase.setCallback { items ->
            CoroutineScope(Dispatchers.IO + createStubExceptionHandler(this))
                .launch { deleteDownloads(items) }
        }
    }

    private suspend fun deleteDownloads(items: List<Identifiable>) {
        val itemsIds = items.map { it.id }
        val allItems = downloads ?: return
        val itemsToDelete = allItems
            .filter { item ->
                val isItemSelected = itemsIds.contains(item.id)
                // Selecting a parent id, such as a series id, also deletes its completed children;
                // children still downloading are removed only if they are selected themselves.
                val isParentItemToDeleteCompleted = item.parentId in itemsIds && item.info.state == DownloadInfo.State.COMPLETED
                isItemSelected || isParentItemToDeleteCompleted
            }
        if (itemsToDelete.isNotEmpty()) {
            ManagerHolder.downloadsManager.deleteDownloads(itemsToDelete.map { it.id })
        }
    }

    private fun buildItems(
        downloads: List<DownloadItem>,
        purchases: Map<String, Purchase>?
    ): List<DownloadListItem> {
        val completedDownloads = downloads
            .filter { it.info.state == DownloadInfo.State.COMPLETED && StorageUtils.isExistingPath(it.info.path) }
        val movies = completedDownloads
            .filterIsInstance<DownloadItem.Movie>()
            .map { movie ->
                val purchaseExpiresDate = purchases?.get(movie.id)?.expiresAt
                // The earlier of the two expiry dates wins: access expiring on day 5 and a
                // purchase expiring on day 3 give day 3, and the result is null when both are
                // absent.
                val expiresAt = listOfNotNull(movie.info.accessItem?.expiresAt, purchaseExpiresDate).minOrNull()
                DownloadListItem.Movie(
                    item = movie,
                    expiresAt = expiresAt
                )
            }
        val series = completedDownloads.filterIsInstance<DownloadItem.Episode>()
            .groupBy { it.seriesId }
            .mapNotNull { (id, items) ->
                val slug = items.firstOrNull()?.info?.slug
                val name = items.firstOrNull()?.seriesName
                val cover = items.firstOrNull()?.preview
                // Episodes without a series id or series name are left out of the list entirely.
                if (id == null || name == null) return@mapNotNull null

                // If a series has 4 episodes and one has expired access, the result is 4
                // downloaded and 1 unavailable.
                val errors = items
                    .count { it.info.isAccessFailed || it.info.isAccessExpired }

                DownloadListItem.Series(
                    id,
                    slug = slug,
                    name,
                    cover,
                    downloadedEpisodesCount = items.size,
                    unavailableEpisodesCount = errors
                )
            }
        val audioshows = completedDownloads.filterIsInstance<DownloadItem.AudioShowPart>()
            .groupBy { it.showId }
            .mapNotNull { (id, items) ->
                val slug = items.firstOrNull()?.info?.slug
                val name = items.firstOrNull()?.showName
                val cover = items.firstOrNull()?.preview
                // Unlike series, only a missing name drops the group here; the show id is not
                // checked.
                if (name == null) return@mapNotNull null
                DownloadListItem.Audioshow(
                    id,
                    slug = slug,
                    name = name,
                    cover = cover,
                    downloadedPartsCount = items.size,
                )
            }
        // Movies, series and shows are mixed together in a single name order.
        return (movies + series + audioshows).sortedWith(NameComparator())
    }

    operator fun invoke(): Flow<DownloadScreenState> {
        // flatMapLatest cancels the previous inner downloads subscription whenever the profile
        // emits again.
        return UserInfo.profileFlow.flatMapLatest {
            ManagerHolder.downloadsManager.getDownloadsFlow().flatMapLatest { downloads ->
                this@ObserveDownloadsState.downloads = downloads

                // Load purchases only for content whose purchase is not cached yet
                val ids = (downloads.filter { it !is DownloadItem.Episode }.map { it.id }) + downloads
                    .filterIsInstance<DownloadItem.Episode>()
                    .mapNotNull { it.seriesId }
                    .toSet()
                // Ids are the own ids of non-episode items plus the distinct series ids of
                // episodes; for example, movie m1 and two episodes of series s1 give {m1, s1},
                // minus those already cached.
                val missingPurchases = ids - (purchases?.keys ?: emptySet())
                if (missingPurchases.isNotEmpty() && UserInfo.isAuthorized()) {
                    // A failed request counts as no results, so those ids remain missing and are
                    // requested again on the next emission.
                    val loadedPurchases = try {
                        ApiSubscriptions.getPurchases(missingPurchases)
                    } catch (e: Exception) {
                        emptyList()
                    }
                    val newPurchases = loadedPurchases.filterNotNull()
                        .associateBy { it.content.id }
                    purchases = purchases?.plus(newPurchases) ?: newPurchases
                }

                val inProgressDownloads =
                    ItemsGroup("active", Downloads(DownloadsType.IN_PROGRESS), downloads.filter { it.info.state != DownloadInfo.State.COMPLETED })
                ManagerHolder.downloadsManager.refreshExpirationTimeFor(downloads)
                // buildItems sees the purchases as updated just above, so newly loaded expiry
                // dates apply in this same emission.
                val completedDownloads =
                    ItemsGroup("completed", Downloads(DownloadsType.COMPLETED), buildItems(downloads, purchases))
                deleteItemsUseCase.observeItems(listOf(inProgressDownloads, completedDownloads), true)
                    .map { DownloadScreenState(it) }
            }
        }
    }

    private class NameComparator : Comparator<DownloadListItem> {
        override fun compare(o1: DownloadListItem, o2: DownloadListItem): Int =
            when {
                // Names are ordered with String.compareTo, which is case-sensitive, so uppercase
                // letters sort before lowercase.
                o1.name == o2.name -> 0
                else -> o1.name.compareTo(o2.name)
            }
    }
}
