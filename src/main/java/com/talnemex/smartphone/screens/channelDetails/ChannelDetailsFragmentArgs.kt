/*
 * Converts the channel details screen's arguments to and from a Bundle. toBundle writes the
 * channel id under "id", the optional related context under "relatedContext" and the autoplay flag
 * under "autoplay", and the companion's fromBundle reads the same keys back into a new instance.
 * Both methods must use the same keys. equals and hashCode compare all three properties.
 */
package com.talnemex.smartphone.screens.channelDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.player.RelatedContentContext
import java.io.Serializable

/**
 * Navigation arguments of the channel details screen.
 */
public class ChannelDetailsFragmentArgs public constructor(
  public val channelId: String,
  public val relatedContext: RelatedContentContext? = null,
  public val autoplay: Boolean = false,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("id", this.channelId)
    // The check is on the class, not on the value, so every instance takes the same branch. A null
    // context still writes the key with a null value. If RelatedContentContext is neither
    // Parcelable nor Serializable, nothing is written, and fromBundle then gives null.
    if (Parcelable::class.java.isAssignableFrom(RelatedContentContext::class.java)) {
      result.putParcelable("relatedContext", this.relatedContext as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(RelatedContentContext::class.java)) {
      result.putSerializable("relatedContext", this.relatedContext as Serializable?)
    }
    result.putBoolean("autoplay", this.autoplay)
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is ChannelDetailsFragmentArgs) return false
    if (channelId != other.channelId) return false
    if (relatedContext != other.relatedContext) return false
    if (autoplay != other.autoplay) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = channelId.hashCode()
    // A null context adds 0, matching equals, which treats two null contexts as equal.
    result = 31 * result + (relatedContext?.hashCode() ?: 0)
    result = 31 * result + autoplay.hashCode()
    return result
  }

  public override fun toString(): String = "ChannelDetailsFragmentArgs(id=$channelId, relatedContext=$relatedContext, autoplay=$autoplay)"
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ChannelDetailsFragmentArgs {
      // The class loader is set before any read so that app-defined Parcelable or Serializable
      // values, such as the related context, can be unmarshalled.
      bundle.setClassLoader(ChannelDetailsFragmentArgs::class.java.classLoader)
      val __channelId : kotlin.String?
      if (bundle.containsKey("id")) {
        __channelId = bundle.getString("id")
        if (__channelId == null) {
          throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __relatedContext : RelatedContentContext?
      if (bundle.containsKey("relatedContext")) {
        // Even when the key is present, a RelatedContentContext that is neither Parcelable nor
        // Serializable throws UnsupportedOperationException here.
        if (Parcelable::class.java.isAssignableFrom(RelatedContentContext::class.java) ||
            Serializable::class.java.isAssignableFrom(RelatedContentContext::class.java)) {
          __relatedContext = bundle.get("relatedContext") as RelatedContentContext?
        } else {
          throw UnsupportedOperationException(RelatedContentContext::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __relatedContext = null
      }
      val __autoplay : Boolean
      // A missing key falls back to false, the same default the constructor uses.
      if (bundle.containsKey("autoplay")) {
        __autoplay = bundle.getBoolean("autoplay")
      } else {
        __autoplay = false
      }
      return ChannelDetailsFragmentArgs(__channelId, __relatedContext, __autoplay)
    }
  }
}
