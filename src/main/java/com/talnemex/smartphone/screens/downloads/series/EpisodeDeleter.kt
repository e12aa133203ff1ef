/*
 * Asks the shared downloads manager to delete this episode's download by id, suspending until the
 * call returns.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.series.items.ShortEpisodeItem

internal suspend fun ShortEpisodeItem.deleteEpisode() = ManagerHolder.downloadsManager.deleteDownload(id)
