/*
 * Maps card-context keys to card layout settings, built from server DTOs and cacheable through
 * either Parcel or Java serialization. getConfig looks up the context's value and falls back to a
 * shared horizontal layout whose flag is false when no entry matches.
 */
package com.talnemex.common.configs

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.cardCollection.CardLayoutSettings
import com.talnemex.common.content.cardCollection.CardLayoutType
import java.io.Serializable

data class LayoutConfigs(
    val configs: Map<String, CardLayoutSettings>,
) : Serializable, Parcelable {
    fun getConfig(context: CardsContext): CardLayoutSettings =
        configs[context.value] ?: defaultConfig

    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The entry count is written first so that createFromParcel knows how many key and
        // settings pairs to read back, in the same order.
        out.writeInt(configs.size)
        configs.forEach {
            out.writeString(it.key)
            it.value.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<LayoutConfigs> {
        override fun createFromParcel(parcel: Parcel): LayoutConfigs {
            val size = parcel.readInt()
            val map = LinkedHashMap<String?, CardLayoutSettings>(size)
            for (i in 0 until size) {
                map[parcel.readString()] = CardLayoutSettings.CREATOR.createFromParcel(parcel)
            }
            @Suppress("UNCHECKED_CAST")
            return LayoutConfigs(map as Map<String, CardLayoutSettings>)
        }

        override fun newArray(size: Int): Array<LayoutConfigs?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LayoutConfigs> = Creator()

        private val defaultConfig = CardLayoutSettings(
            CardLayoutType.HORIZONTAL,
            false,
        )

        fun fromDto(dtos: List<LayoutConfigsDto>) = LayoutConfigs(
            dtos
                .flatMap { config ->
                    val settings = CardLayoutSettings.fromDto(config.layoutSettingsDto)
                    // Each DTO is indexed under both its id and its screen when they are present.
                    // A DTO with neither is dropped, and on a repeated key the later DTO wins in
                    // toMap.
                    listOfNotNull(config.id?.let { it to settings }, config.screen?.let { it to settings })
                }
                .toMap()
        )
    }
}
