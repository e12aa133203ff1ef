/*
 * Routes a tap on a download list item either to a UI event or to a download-manager call. The
 * choice follows the item's info flags, checked in a fixed order: not allowed, then paused or
 * failed, then active, then completed. Results go out through the shared events flow. Manager
 * calls run as coroutines in the supplied scope, so onItemClick returns at once. For a completed
 * item, an availability check is combined with the item's access lookup before the event is
 * chosen.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.api.AvailabilityManager
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.common.features.downloads.DownloadsManager
import com.talnemex.kotlin.extensions.coroutine.asFlow
import com.talnemex.kotlin.extensions.coroutine.createStubExceptionHandler
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class DownloadItemClickHandler(
    val downloadsManager: DownloadsManager,
    private val scope: CoroutineScope,
    val events: MutableSharedFlow<DownloadsUiEvent>
) {
    fun onItemClick(item: DownloadItem) {
        val itemInfo = item.info
        if (itemInfo.isAllowed.not()) {
            // For an audio show part, the action carries the parent show's identity built from
            // showId, not the part's own identity.
            val identity = if (item is DownloadItem.AudioShowPart) {
                ContentIdentity.audioshow(item.showId)
            } else item.identity

            events.tryEmit(ItemWithIdentityAction(item to identity))
        } else {
            if (itemInfo.isPausedOrFailed) {
                // Empty is emitted before the resume is launched, so collectors get an event right
                // away while resumeDownload runs in the scope.
                events.tryEmit(Empty)
                scope.launch(createStubExceptionHandler(this)) {
                    downloadsManager.resumeDownload(item.id)
                }
            } else {
                // Only reached for allowed items that are neither paused nor failed; an item that
                // is also neither active nor completed produces no event and no call.
                if (itemInfo.isActive) {
                    scope.launch(createStubExceptionHandler(this)) {
                        downloadsManager.pauseDownload(item.id)
                    }
                } else {
                    if (itemInfo.isCompleted) {
                        scope.launch(createStubExceptionHandler(this)) {
                            // combine emits only after both flows have produced a value, so
                            // collect sees the check result paired with the access map.
                            combine(
                                AvailabilityManager::check.asFlow(),
                                suspend { downloadsManager.getAccessForItems(listOf(item)) }.asFlow()
                            ) { isGeoRestricted, accessItems -> isGeoRestricted to accessItems }
                                .catch {
                                    Log.logThrowable(it)
                                    // When the check fails, expired or failed access leads to the
                                    // cannot-connect dialog, and otherwise to opening the content.
                                    if (itemInfo.isAccessExpired || itemInfo.isAccessFailed) {
                                        events.tryEmit(DownloadItemClick(item))
                                    } else {
                                        events.tryEmit(ContentAction(item.identity))
                                    }
                                }
                                .collect { (isGeoRestricted, accessItems) ->
                                    if (isGeoRestricted) {
                                        // The access map is keyed by item.id; a missing entry is
                                        // treated the same as an entry whose allowed is false.
                                        val accessItem = accessItems[item.id]
                                        if (accessItem == null || accessItem.allowed.not()) {
                                            events.emit(DownloadItemCancel(item))
                                            // Returning from the lambda skips the branch below, so
                                            // a cancelled item is never opened or clicked through.
                                            return@collect
                                        }
                                    }
                                    // Reached when isGeoRestricted is false, or when the item's
                                    // access entry exists and is allowed.
                                    if (itemInfo.isAccessExpired || itemInfo.isAccessFailed) {
                                        events.tryEmit(DownloadItemClick(item))
                                    } else {
                                        events.tryEmit(ContentAction(item.identity))
                                    }
                                }

                        }
                    }
                }
            }
        }
    }
}
