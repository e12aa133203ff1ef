/*
 * Converts the series details screen's navigation arguments to and from an Android Bundle under
 * fixed string keys. toBundle writes every field, and fromBundle reads each key back. When a key
 * is missing, fromBundle falls back to the constructor default, which is null or false for
 * autoplay, so both directions must use the same key names.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.payments.products.items.PromoCodeItem
import java.io.Serializable

public data class SeriesDetailsPageFragmentArgs(
  public val id: String? = null,
  public val episodeId: String? = null,
  public val autoplay: Boolean = false,
  public val promoCodeItem: PromoCodeItem? = null,
  public val planId: String? = null,
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("id", this.id)
    result.putString("episodeId", this.episodeId)
    result.putBoolean("autoplay", this.autoplay)
    // Checks the PromoCodeItem type at runtime to choose between storing it as Parcelable or
    // Serializable; if it is neither, the item is left out of the bundle.
    if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
      result.putParcelable("promoCodeItem", this.promoCodeItem as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
      result.putSerializable("promoCodeItem", this.promoCodeItem as Serializable?)
    }
    result.putString("planId", this.planId)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SeriesDetailsPageFragmentArgs {
      // Sets the class loader so that a Parcelable promo code item can be unparcelled with this
      // app's classes.
      bundle.setClassLoader(SeriesDetailsPageFragmentArgs::class.java.getClassLoader())
      val __id : String?
      if (bundle.containsKey("id")) {
        __id = bundle.getString("id")
      } else {
        __id = null
      }
      val __episodeId : String?
      if (bundle.containsKey("episodeId")) {
        __episodeId = bundle.getString("episodeId")
      } else {
        __episodeId = null
      }
      val __autoplay : Boolean
      if (bundle.containsKey("autoplay")) {
        __autoplay = bundle.getBoolean("autoplay")
      } else {
        __autoplay = false
      }
      val __promoCodeItem : PromoCodeItem?
      if (bundle.containsKey("promoCodeItem")) {
        // Reading a present promoCodeItem key fails with UnsupportedOperationException when
        // PromoCodeItem is neither Parcelable nor Serializable, while a missing key simply gives
        // null.
        if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java) ||
            Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
          __promoCodeItem = bundle.get("promoCodeItem") as PromoCodeItem?
        } else {
          throw UnsupportedOperationException(PromoCodeItem::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __promoCodeItem = null
      }
      val __planId : String?
      if (bundle.containsKey("planId")) {
        __planId = bundle.getString("planId")
      } else {
        __planId = null
      }
      return SeriesDetailsPageFragmentArgs(__id, __episodeId, __autoplay, __promoCodeItem, __planId)
    }
  }
}
