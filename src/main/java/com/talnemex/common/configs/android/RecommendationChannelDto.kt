/*
 * A recommendation channel read from JSON that can also be written to a Parcel and restored from
 * it. The parcel holds id, name, type, image list, items limit and collection id in that order,
 * and createFromParcel reads them back in the same order.
 */
package com.talnemex.common.configs.android

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.images.ImageDto
import java.io.Serializable

class RecommendationChannelDto(
    val id: String,
    val name: String?,
    val type: String,
    val images: List<ImageDto>?,
    @SerializedName("items_limit") val itemsLimit: Int?,
    @SerializedName("collection_id") val collectionId: String?
) : Serializable, Parcelable {
    override fun describeContents() = 0

    /**
     * id and type are non-null here, which lets the reader assert them with !!.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(type)
        images?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            // Images are written inline without a class name, so the reader must rebuild them
            // through ImageDto.CREATOR, not readParcelable.
            it.forEach { it.writeToParcel(out, flags) }
        } ?: out.writeInt(0)
        itemsLimit?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
        out.writeString(collectionId)
    }

    class Creator : Parcelable.Creator<RecommendationChannelDto> {
        override fun createFromParcel(parcel: Parcel) = RecommendationChannelDto(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null
            else {
                // This size is read only after the presence flag was 1.
                val size = parcel.readInt()
                (0 until size).mapNotNull { ImageDto.CREATOR.createFromParcel(parcel) }
            },
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<RecommendationChannelDto>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendationChannelDto> = Creator()
    }
}
