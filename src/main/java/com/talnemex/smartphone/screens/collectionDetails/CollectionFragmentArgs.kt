/*
 * Holds the collection screen's navigation arguments and turns them into a Bundle and back under
 * the keys "collectionId" and "collection". How the collection is stored depends on whether
 * CardCollection implements Parcelable or Serializable, which is checked by reflection at run
 * time. Reading requires the collectionId key to exist, though its value may be null, while the
 * collection is optional and falls back to null.
 */
package com.talnemex.smartphone.screens.collectionDetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.content.cardCollection.CardCollection
import java.io.Serializable

data class CollectionFragmentArgs(
    val collectionId: String?,
    val collection: CardCollection?
):
    NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key is written even when the id is null, so fromBundle's presence check still
        // passes.
        result.putString("collectionId", this.collectionId)
        // Parcelable is tried first; if neither interface applies, no collection is written and
        // reading yields null.
        if (Parcelable::class.java.isAssignableFrom(CardCollection::class.java)) {
            result.putParcelable("collection", this.collection as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CardCollection::class.java)) {
            result.putSerializable("collection", this.collection as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CollectionFragmentArgs {
            // Uses this class's loader so the bundle can unpack the app's CardCollection type.
            bundle.classLoader = CollectionFragmentArgs::class.java.classLoader
            val __collectionId : String?
            if (bundle.containsKey("collectionId")) {
                __collectionId = bundle.getString("collectionId")
            } else {
                // Only a missing key fails here; a key holding null is accepted.
                throw IllegalArgumentException("Required argument \"collectionId\" is missing and does not have an android:defaultValue")
            }
            val __collection : CardCollection?
            if (bundle.containsKey("collection")) {
                if (Parcelable::class.java.isAssignableFrom(CardCollection::class.java) || Serializable::class.java.isAssignableFrom(CardCollection::class.java)) {
                    // The value is read untyped and cast, so a stored value of another type throws
                    // ClassCastException.
                    __collection = bundle.get("collection") as CardCollection?
                } else {
                    throw UnsupportedOperationException(CardCollection::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __collection = null
            }
            return CollectionFragmentArgs(__collectionId, __collection)
        }
    }
}
