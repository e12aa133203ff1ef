/*
 * Describes what a player opens with as a sealed set of four variants that can each travel in an
 * Android Parcel, through kotlinx serialization or through Java serialization. Each variant yields
 * a ContentIdentity, and the shared id is read from it.
 */
package com.talnemex.common.player.states

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.ContentIdentity
import com.talnemex.difflist.Identifiable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class PlayerInitialContent : Parcelable, Identifiable, java.io.Serializable {
    abstract val identity: ContentIdentity

    /**
     * Two variants with the same identity, such as ByContentIdentity and Downloaded, share one id.
     */
    override val id: String
        get() = identity.id

    /**
     * The fixed SerialName stays the type tag in serialized data even if the class is renamed.
     */
    @Serializable
    @SerialName("com.talnemex.common.player.states.PlayerInitialContent.ByContentIdentity")
    @Parcelize
    data class ByContentIdentity(override val identity: ContentIdentity) : PlayerInitialContent()

    @Serializable
    @SerialName("com.talnemex.common.player.states.PlayerInitialContent.Downloaded")
    @Parcelize
    data class Downloaded(override val identity: ContentIdentity) : PlayerInitialContent()

    @Serializable
    @SerialName("com.talnemex.common.player.states.PlayerInitialContent.Highlight")
    @Parcelize
    data class Highlight(
        val matchId: String,
        val highlightId: String,
    ) : PlayerInitialContent() {

        // Derived from highlightId; serialized only when it differs, never parcelled.
        @IgnoredOnParcel
        override val identity: ContentIdentity = ContentIdentity.highlight(highlightId)
    }

    @Serializable
    @SerialName("com.talnemex.common.player.states.PlayerInitialContent.Trailer")
    @Parcelize
    data class Trailer(
        val parentIdentity: ContentIdentity,
        val trailerId: String,
    ) : PlayerInitialContent() {

        /**
         * Computed on each read, with no backing field, so it is neither parcelled nor serialized,
         * and parentIdentity plays no part in it.
         */
        override val identity: ContentIdentity
            get() = ContentIdentity.trailer(trailerId)
    }

    companion object
}
