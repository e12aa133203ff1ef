/*
 * Avatar with a required id and sized image, usable in diffable lists.
 */
package com.talnemex.common.users.profiles.items

import com.talnemex.common.content.images.SizedImage
import com.talnemex.common.users.profiles.dtos.AvatarData
import com.talnemex.difflist.Identifiable

import java.io.Serializable

data class AvatarItem(
    override val id: String,
    val image: SizedImage
) : Serializable, Identifiable {
    companion object {
        /**
         * Returns null unless the image converts and the id is non-null, so a missing id drops the
         * avatar.
         */
        fun fromDto(data: AvatarData?): AvatarItem? {
            return SizedImage.fromDto(data?.image)
                ?.let { image -> data?.id?.let { AvatarItem(it, image) } }
        }
    }
}
