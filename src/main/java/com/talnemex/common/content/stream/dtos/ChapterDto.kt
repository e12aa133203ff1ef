/*
 * Holds one chapter as parsed from JSON, with its bounds in seconds, and turns it into the
 * player's Chapter with bounds in milliseconds.
 */
package com.talnemex.common.content.stream.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.eventbasedplayer.state.Chapter
import com.talnemex.eventbasedplayer.state.ChapterType

data class ChapterDto(
    val name: String,
    val kind: String,
    @SerializedName("button_text")
    val buttonText: String,
    @SerializedName("begin_timestamp")
    val beginTimestampSec: Int,
    @SerializedName("end_timestamp")
    val endTimestampSec: Int
) {
    /**
     * Uses the first ChapterType whose key equals kind and falls back to ChapterType.Chapter for
     * any unknown kind; bounds are multiplied in Int, so 90 seconds becomes 90000.
     */
    fun toData() = Chapter(
        name = name,
        type = ChapterType.values().find { it.key == kind } ?: ChapterType.Chapter,
        buttonText = buttonText,
        beginTimestampMs = beginTimestampSec * 1000,
        endTimestampMs = endTimestampSec * 1000
    )
}
