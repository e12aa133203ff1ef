/*
 * Converts the cards screen's arguments to and from a Bundle, using fixed string keys that both
 * directions must share. toBundle writes every field. fromBundle reads them back. It requires the
 * title, type, cardsContext and content_types keys, and it fills isNavigationPage and
 * recommendationContext with their defaults when they are absent. The type and cardsContext values
 * travel as Parcelable or Serializable, chosen by what their classes implement at runtime, while
 * contentTypes travels as a parcelable array.
 */
package com.talnemex.smartphone.screens.cards

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import java.io.Serializable

/**
 * The title property is nullable, yet fromBundle still requires its key to be present.
 */
data class CardsFragmentArgs(
    val title: String?,
    val type: CardsType,
    val cardsContext: CardsContext,
    val contentTypes: Array<ContentType>,
    val isNavigationPage: Boolean = false,
    val recommendationContext: String? = null
) : NavArgs {
    /**
     * Each cast below runs only after the runtime check shows the class implements that interface,
     * so the cast succeeds whenever it is executed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putBoolean("isNavigationPage", this.isNavigationPage)
        // Parcelable is tried first, so a class implementing both is stored as Parcelable; Kotlin
        // enums implement Serializable and take the second branch, and a class implementing
        // neither makes toBundle throw.
        if (Parcelable::class.java.isAssignableFrom(CardsType::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CardsType::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        } else {
            throw UnsupportedOperationException(CardsType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CardsContext::class.java)) {
            result.putParcelable("cardsContext", this.cardsContext as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CardsContext::class.java)) {
            result.putSerializable("cardsContext", this.cardsContext as Serializable)
        } else {
            throw UnsupportedOperationException(CardsContext::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The array is stored under content_types rather than the property name, and fromBundle
        // reads the same key.
        result.putParcelableArray("content_types", this.contentTypes)
        result.putString("recommendationContext", this.recommendationContext)
        return result
    }

    companion object {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): CardsFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel CardsType,
            // CardsContext and ContentType values.
            bundle.classLoader = CardsFragmentArgs::class.java.classLoader
            // Only the key's presence is checked, so a bundle that maps title to null yields title
            // = null.
            if (!bundle.containsKey("title")) {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val title = bundle.getString("title")
            val isNavigationPage = if (bundle.containsKey("isNavigationPage")) {
                bundle.getBoolean("isNavigationPage")
            } else {
                false
            }
            if (!bundle.containsKey("type")) {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            val type = if (Parcelable::class.java.isAssignableFrom(CardsType::class.java) || Serializable::class.java.isAssignableFrom(
                    CardsType::class.java
                )
            ) {
                // A present key holding null throws here rather than filling a non-null field with
                // null.
                bundle.get("type") as CardsType?
                    ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(CardsType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (!bundle.containsKey("cardsContext")) {
                throw IllegalArgumentException("Required argument \"cardsContext\" is missing and does not have an android:defaultValue")
            }
            val cardsContext = if (Parcelable::class.java.isAssignableFrom(CardsContext::class.java) || Serializable::class.java.isAssignableFrom(
                    CardsContext::class.java
                )
            ) {
                bundle.get("cardsContext") as CardsContext?
                    ?: throw IllegalArgumentException("Argument \"cardsContext\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(CardsContext::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (!bundle.containsKey("content_types")) {
                throw IllegalArgumentException("Required argument \"content_types\" is missing and does not have an android:defaultValue")
            }
            val contentTypes =
                bundle.getParcelableArray("content_types")?.let {
                    Array(it.size) { i ->
                        it[i] as ContentType
                    }
                }
                    ?: throw IllegalArgumentException("Argument \"content_types\" is marked as non-null but was passed a null value.")
            // An absent key gives null, matching the constructor default.
            val recommendationContext = if (bundle.containsKey("recommendationContext")) {
                bundle.getString("recommendationContext")
            } else {
                null
            }
            return CardsFragmentArgs(
                title, type, cardsContext, contentTypes, isNavigationPage, recommendationContext
            )
        }
    }
}
