package telemetry.event

import com.google.gson.annotations.SerializedName

/**
 * time spent in each state of player.
 */
internal data class TimeSpent(
  @SerializedName("initializing_player")
  val initPlayerTimeMs: Long = 0,
  @SerializedName("initializing_buffer")
  val initBufferTimeMs: Long = 0,
  @SerializedName("playing")
  val playingTimeMs: Long = 0,
  @SerializedName("paused")
  val pausedTimeMs: Long = 0,
  @SerializedName("buffering")
  val bufferingTimeMs: Long = 0
)
