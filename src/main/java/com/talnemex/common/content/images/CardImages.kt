/*
 * Holds optional images for several card aspect ratios and a content background, plus a blur flag,
 * so they can be parceled or serialized. writeToParcel and CREATOR walk the six image slots in the
 * same order and then the blur flag, so adding or reordering a field means changing both.
 */
package com.talnemex.common.content.images

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CardImages(
    val card1By1: Image? = null,
    val card2By3: Image? = null,
    val card4By3: Image? = null,
    val card16By9: Image? = null,
    val card3By1: Image? = null,
    val contentBackground: Image? = null,
    val isBlurred: Boolean = false,
) : Serializable, Parcelable {

    /**
     * The list is never consulted for card3By1, so this path always leaves that slot null.
     */
    constructor(list: List<ImageDto>?, isBlurred: Boolean) : this(
        Image.card1By1(list),
        Image.card2By3(list),
        Image.card4By3(list),
        Image.card16By9(list),
        null,
        Image.contentBackground(list),
        isBlurred
    )

    /**
     * Neither card3By1 nor isBlurred is checked, so an instance holding only a card3By1 image
     * still reports empty.
     */
    fun isEmpty() = card1By1 == null && card2By3 == null && card4By3 == null && card16By9 == null && contentBackground == null

    override fun describeContents() = 0

    /**
     * Each nullable image is written as an int presence flag, 0 for null, else 1 followed by that
     * image's own parcel data; e.g. a null card1By1 and a set card2By3 write 0, then 1 and the
     * card2By3 data.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (card1By1 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            card1By1.writeToParcel(out, flags)
        }
        if (card2By3 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            card2By3.writeToParcel(out, flags)
        }
        if (card4By3 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            card4By3.writeToParcel(out, flags)
        }
        if (card16By9 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            card16By9.writeToParcel(out, flags)
        }
        if (card3By1 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            card3By1.writeToParcel(out, flags)
        }
        if (contentBackground == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            contentBackground.writeToParcel(out, flags)
        }
        out.writeInt(if (isBlurred) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CardImages?> = object : Parcelable.Creator<CardImages?> {
            // Arguments are evaluated in order, so each readInt consumes a slot's flag before its
            // image is read; the final int becomes isBlurred.
            override fun createFromParcel(parcel: Parcel) = CardImages(
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<CardImages>(size)
        }
    }
}
