/*
 * Deletes one download by id from the queue and the stored records, then updates and refreshes the
 * queue.
 */
package com.talnemex.common.features.downloads

private object DeleteDownload : suspend (String) -> Unit {

    override suspend operator fun invoke(id: String) {
        with(DownloadsManager) {
            // A null current state never equals the id, so nothing is cancelled then.
            if (currentState()?.id == id) {
                cancelDownloads()
            }
            queue().remove(id)

            dao().deleteById(id)
            updateQueue()
            refreshQueue()
        }
    }
}
