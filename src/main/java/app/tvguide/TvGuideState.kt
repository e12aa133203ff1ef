/*
 * Guide screen state. By default it is empty, not loading, and has a selected timestamp of zero.
 */
package app.tvguide

import com.talnemex.difflist.Identifiable

data class TvGuideState<TChannel : Identifiable, TEvent>(
    val items: List<TvGuideChannel<TChannel, TEvent>> = emptyList(),
    val selectedTimestamp: Long = 0L,
    val isLoading: Boolean = false
) {
    companion object {
    }
}
