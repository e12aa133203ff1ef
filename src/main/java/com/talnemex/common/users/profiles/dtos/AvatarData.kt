/*
 * Serializable avatar payload holding an optional id and optional image.
 */
package com.talnemex.common.users.profiles.dtos

import com.talnemex.common.content.images.ImageDto

import java.io.Serializable

data class AvatarData(
    val id: String?,
    val image: ImageDto?
) : Serializable
