/*
 * Holds the stream playback parameters, built from a StreamPlayerDto by from() and passed between
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order, because Parcel reads are positional. The nullable enum type and the Int
 * appVersion each carry a presence int before their value.
 */
package com.talnemex.common.content.stream

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.stream.dtos.StreamPlayerDto

data class StreamPlayerItem(
    val type: PlayerType?,
    val session: String?,
    val key: String?,
    val k1: String?,
    val k2: String?,
    val contentId: String?,
    val trailerId: String?,
    val vodType: String?,
    val appVersion: Int?,
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<StreamPlayerItem> {
            // Reads the fields in the order writeToParcel wrote them. For type and appVersion, a
            // leading 0 means null and no value follows. A stored type name that matches no
            // PlayerType constant makes enumValueOf throw.
            override fun createFromParcel(parcel: Parcel) =
                StreamPlayerItem(
                    type = if (parcel.readInt() == 0) null else enumValueOf<PlayerType>(parcel.readString()!!),
                    session = parcel.readString(),
                    key = parcel.readString(),
                    k1 = parcel.readString(),
                    k2 = parcel.readString(),
                    contentId = parcel.readString(),
                    trailerId = parcel.readString(),
                    vodType = parcel.readString(),
                    appVersion = if (parcel.readInt() == 0) null else parcel.readInt()
                )

            override fun newArray(size: Int) = arrayOfNulls<StreamPlayerItem>(size)
        }

        /**
         * Returns null for a null dto. Only the exact string "ivi" maps to IVI_PLAYER; anything
         * else, including null or "IVI", becomes UNDEFINED, so type is never null here. trailerId
         * is set to an empty string whatever the dto holds.
         */
        fun from(dto: StreamPlayerDto?) =
            dto?.let { nnDto ->
                StreamPlayerItem(
                    type = if (nnDto.type == "ivi") {
                        PlayerType.IVI_PLAYER
                    } else {
                        PlayerType.UNDEFINED
                    },
                    session = nnDto.session,
                    key = nnDto.key,
                    k1 = nnDto.k1,
                    k2 = nnDto.k2,
                    contentId = nnDto.contentId,
                    trailerId = "",
                    vodType = nnDto.vodType,
                    appVersion = nnDto.appVersion
                )
            }

    }

    enum class PlayerType {
        UNDEFINED, IVI_PLAYER
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (1 = present, 0 = null)
        type?.let { out.writeInt(1); out.writeString(type.name) } ?: out.writeInt(0)
        // writeString accepts null, so the plain strings need no presence flag.
        out.writeString(session)
        out.writeString(key)
        out.writeString(k1)
        out.writeString(k2)
        out.writeString(contentId)
        out.writeString(trailerId)
        out.writeString(vodType)
        // For example, appVersion 42 writes 1 and then 42, while null writes only 0.
        appVersion?.let { out.writeInt(1); out.writeInt(it) } ?: out.writeInt(0)
    }
}
