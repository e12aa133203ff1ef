/*
 * Gson-mapped coordinates nested in player event JSON; location_source may be null.
 */
package telemetry.event

import com.google.gson.annotations.SerializedName

internal data class Position(
  val latitude: Double,
  val longitude: Double,
  @SerializedName("location_source")
  val locationSource: String?
)
