/*
 * Identifies something that can be bought. It is either a piece of content, wrapped around its
 * ContentIdentity, or a product, known only by its id string. Both cases implement Parcelable with
 * a companion CREATOR that reads back exactly what writeToParcel wrote. The parcel data holds no
 * tag saying which case it is, so it must be read with the matching subclass's CREATOR.
 */
package com.talnemex.common.content.purchasableContent

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.ContentIdentity
import com.talnemex.difflist.Identifiable
import java.io.Serializable

sealed class PurchasableIdentity : Identifiable, Serializable, Parcelable {
    abstract override val id: String

    data class Content(val contentIdentity: ContentIdentity) : PurchasableIdentity(),
        Serializable,
        Parcelable {

        /**
         * The id comes from the wrapped content identity, so two Content values with equal
         * identities also share an id.
         */
        override val id: String
            get() = contentIdentity.id

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            contentIdentity.writeToParcel(out, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
                override fun newArray(size: Int): Array<Content?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): Content {
                    return Content(ContentIdentity.CREATOR.createFromParcel(parcel))
                }
            }
        }
    }

    data class Product(override val id: String) : PurchasableIdentity(), Serializable, Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
                override fun newArray(size: Int): Array<Product?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): Product {
                    // A null string in the parcel makes the !! throw.
                    return Product(parcel.readString()!!)
                }
            }
        }
    }
}
