/*
 * Holds optional descriptive facts about the played content, each defaulting to null or an empty
 * list.
 */
package app.player.surface

data class AnalyticsContentDetails(
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeName: String? = null,
    val genres: List<String> = emptyList(),
    val durationMs: Long? = null,
    val title: String? = null
)
