/*
 * Pairs an optional light-theme image with an optional dark-theme one and picks between them by
 * theme, with parceling that writes the light slot before the dark one.
 */
package com.talnemex.common.content.images

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ThemedImage(
    private val imageLightTheme: Image? = null,
    private val imageDarkTheme: Image? = null,
) : Serializable, Parcelable {

    /**
     * Light theme never falls back and may return null even when a dark image exists; dark theme
     * uses imageDarkTheme, falling back to the light image when that is missing.
     */
    fun getImage(isLightTheme: Boolean): Image? = if (isLightTheme) {
        imageLightTheme
    } else {
        imageDarkTheme ?: imageLightTheme
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (imageLightTheme == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            imageLightTheme.writeToParcel(out, flags)
        }
        if (imageDarkTheme == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            imageDarkTheme.writeToParcel(out, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ThemedImage?> = object : Parcelable.Creator<ThemedImage?> {
            // Reads a presence flag before each image, in writeToParcel's order.
            override fun createFromParcel(parcel: Parcel) = ThemedImage(
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<ThemedImage>(size)
        }
    }
}
