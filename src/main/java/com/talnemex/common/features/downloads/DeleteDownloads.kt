/*
 * Deletes several downloads at once. If any id is the running download, it is cancelled first.
 * Each id is then removed from the queue and storage, the optional callback runs, and the queue is
 * updated.
 */
package com.talnemex.common.features.downloads

private object DeleteDownloads : suspend (List<String>, (() -> Unit)?) -> Unit {

    override suspend operator fun invoke(
        ids: List<String>,
        doAfterDelete: (() -> Unit)?
    ) {
        with(DownloadsManager) {
            val isCurrentDownloadIncluded = ids.any { it == currentState()?.id }
            if (isCurrentDownloadIncluded) {
                cancelDownloads()
            }

            ids.forEach { id ->
                queue().remove(id)
                dao().deleteById(id)
            }
            doAfterDelete?.invoke()

            updateQueue()
            // The refresh only happens when the running download was among the deleted ids.
            if (isCurrentDownloadIncluded) {
                refreshQueue()
            }
        }
    }
}
