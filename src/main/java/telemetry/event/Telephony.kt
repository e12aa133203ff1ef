/*
 * Gson-mapped telephony fields nested in player event JSON; lac and cell_id may be null.
 */
package telemetry.event

import com.google.gson.annotations.SerializedName

internal data class Telephony(
  val mcc: Int,
  val mnc: Int,
  val lac: Int?,
  @SerializedName("cell_id")
  val cellId: Int?,
  @SerializedName("radio_type")
  val radioType: String
)
