/*
 * Decides whether VPAID should be turned off on the current device by checking its manufacturer,
 * model and device type against configured lists. create lowercases every DTO entry and
 * substitutes empty lists for missing ones. The checks lowercase the Build values before lookup,
 * so manufacturer and model match regardless of case. The three lists travel through a Parcel in a
 * fixed order that the creator reads back.
 */
package com.talnemex.common.features.advertisement

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.api.auth.device.RosingDeviceTypeCalculator
import com.talnemex.common.features.advertisement.dtos.NoVpaidDevicesListDto
import java.io.Serializable

class NoVpaidDevicesList(
    private val models: List<String>,
    private val manufacturers: List<String>,
    private val types: List<String>
) : Serializable, Parcelable {

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<NoVpaidDevicesList> = NoVpaidDevicesListCreator()

        fun create(dto: NoVpaidDevicesListDto?): NoVpaidDevicesList = NoVpaidDevicesList(
            models = dto?.models?.map { lowerCase(it) } ?: listOf(),
            manufacturers = dto?.manufacturers?.map { lowerCase(it) } ?: listOf(),
            types = dto?.types?.map { lowerCase(it) } ?: listOf()
        )
    }

    private val isManufacturerListed: Boolean
        get() = lowerCase(Build.MANUFACTURER) in manufacturers

    private val isModelListed: Boolean
        get() = lowerCase(Build.MODEL) in models

    /**
     * Uses the value from RosingDeviceTypeCalculator as is, without lowercasing it.
     */
    private val isTypeListed: Boolean
        get() = RosingDeviceTypeCalculator.deviceType.value in types

    /**
     * A single match in any list disables VPAID; when all lists are empty the result is false.
     */
    fun isVpaidDisabled() = isManufacturerListed || isModelListed || isTypeListed

    override fun describeContents() = 0

    /**
     * Order models, manufacturers, types must match NoVpaidDevicesListCreator.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(models)
        parcel.writeStringList(manufacturers)
        parcel.writeStringList(types)
    }

    class NoVpaidDevicesListCreator : Parcelable.Creator<NoVpaidDevicesList> {
        /**
         * The !! relies on the three lists having been written in this order by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): NoVpaidDevicesList = NoVpaidDevicesList(
            models = parcel.createStringArrayList()!!,
            manufacturers = parcel.createStringArrayList()!!,
            types = parcel.createStringArrayList()!!
        )

        override fun newArray(size: Int): Array<NoVpaidDevicesList?> = arrayOfNulls(size)
    }

    /**
     * Compares the stored lists, which hold lowercased entries when built through create.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoVpaidDevicesList) return false

        return models == other.models &&
            manufacturers == other.manufacturers &&
            types == other.types
    }

    override fun hashCode(): Int {
        var result = models.hashCode()
        result = 31 * result + manufacturers.hashCode()
        result = 31 * result + types.hashCode()
        return result
    }

    override fun toString(): String {
        return "NoVpaidDevicesList(models=$models, manufacturers=$manufacturers, types=$types)"
    }
}
