/*
 * Carries the movie details screen's navigation arguments to and from a Bundle, using fixed string
 * keys. Only id is required. Each other argument falls back to a default when its key is absent:
 * null, or false for autoplay. toBundle writes every key, including null values, so
 * fromBundle(args.toBundle()) reproduces the same fields.
 */
package com.talnemex.smartphone.screens.contentDetails.movies

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.player.RelatedContentContext
import java.io.Serializable

data class MovieDetailsPageFragmentArgs(
    val id: String,
    val promoCodeItem: PromoCodeItem? = null,
    val relatedContext: RelatedContentContext? = null,
    val autoplay: Boolean = false,
    val planId: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MovieDetailsPageFragmentArgs {
            // Sets the class loader so that values stored as Parcelable can be restored with this
            // app's classes.
            bundle.setClassLoader(MovieDetailsPageFragmentArgs::class.java.classLoader)
            // Fails with IllegalArgumentException both when the key is absent and when it holds
            // null.
            val id = if (bundle.containsKey("id")) {
                val id = bundle.getString("id") ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                id
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            val promoCodeItem = if (bundle.containsKey("promoCodeItem")) {
                // Reads the value only if PromoCodeItem is Parcelable or Serializable, and
                // otherwise throws UnsupportedOperationException. A key that is present but holds
                // null yields null.
                if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java) ||
                    Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)
                ) {
                    bundle.get("promoCodeItem") as PromoCodeItem?
                } else throw UnsupportedOperationException(PromoCodeItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else null
            val relatedContext = if (bundle.containsKey("relatedContext")) {
                if (Parcelable::class.java.isAssignableFrom(RelatedContentContext::class.java) ||
                    Serializable::class.java.isAssignableFrom(RelatedContentContext::class.java)
                ) {
                    bundle.get("relatedContext") as RelatedContentContext?
                } else throw UnsupportedOperationException(RelatedContentContext::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else null
            // planId follows the same rule: when its key is absent the default is null, and when
            // the key is present with a null value the result is also null.
            val autoplay = if (bundle.containsKey("autoplay")) bundle.getBoolean("autoplay") else false
            val planId = if (bundle.containsKey("planId")) bundle.getString("planId") else null
            return MovieDetailsPageFragmentArgs(id, promoCodeItem, relatedContext, autoplay, planId)
        }
    }

    /**
     * For example, MovieDetailsPageFragmentArgs("42") writes id "42", promoCodeItem null,
     * relatedContext null, autoplay false and planId null.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        // The Parcelable form is chosen first and the Serializable form second. If the type is
        // neither, the key is not written at all and fromBundle then returns null for it.
        if (Parcelable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
            result.putParcelable("promoCodeItem", this.promoCodeItem)
        } else if (Serializable::class.java.isAssignableFrom(PromoCodeItem::class.java)) {
            result.putSerializable("promoCodeItem", this.promoCodeItem as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(RelatedContentContext::class.java)) {
            result.putParcelable("relatedContext", this.relatedContext as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(RelatedContentContext::class.java)) {
            result.putSerializable("relatedContext", this.relatedContext as Serializable?)
        }
        result.putBoolean("autoplay", this.autoplay)
        result.putString("planId", this.planId)
        return result
    }
}
