/*
 * Maps the repository's live series details for one series id into a stream of SeasonsState,
 * wrapping each emitted item unchanged.
 */
package com.talnemex.common.content.series.seasons

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.ContentIdentity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import toothpick.InjectConstructor

@InjectConstructor
class ObserveSeasonsDetails {
    /**
     * Re-emits on every repository emission for this series.
     */
    operator fun invoke(seriesId: String): Flow<SeasonsState> {
        return RepositoryHolder.seriesRepository
            .getFlow(contentIdentity = ContentIdentity.series(seriesId))
            .map { SeasonsState(series = it) }
    }
}
