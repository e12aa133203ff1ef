/*
 * Holds an offset and a page size, with the size defaulting to the configured pagination limit,
 * and can be passed as Serializable or as Parcelable.
 */
package com.talnemex.common.api

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.RepositoryHolder
import java.io.Serializable

data class PaginationParams(
    val offset: Int = 0,
    val limit: Int = RepositoryHolder.configRepository.baseConfig.paginationLimit
) : Serializable, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes offset and then limit; createFromParcel reads them back in the same order, so the two
     * must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(offset)
        out.writeInt(limit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaginationParams> = Creator()
    }

    internal class Creator : Parcelable.Creator<PaginationParams> {
        override fun createFromParcel(parcel: Parcel): PaginationParams {
            return PaginationParams(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<PaginationParams?> {
            return arrayOfNulls(size)
        }
    }
}
