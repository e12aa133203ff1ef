/*
 * The person model used by the page, built from PersonDto and implementing the content-identity
 * and slug interfaces.
 */
package com.talnemex.common.content.actors

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.images.Image
import com.talnemex.difflist.SluggableItem

data class PersonItem(
    override val id: String,
    override val slug: String,
    val name: String,
    val originalName: String?,
    val descriptionHtml: String,
    val photo: Image?,
) : WithContentIdentity, SluggableItem {
    /**
     * Computed once at construction from id, so items with equal ids carry equal identities.
     */
    override val identity: ContentIdentity = ContentIdentity.actors(id)

    companion object {
        // The description is kept as HTML text, and Image.card1By1 picks the photo from the
        // optional image list.
        fun fromDto(dto: PersonDto) = PersonItem(
            id = dto.id,
            slug = dto.slug,
            name = dto.name,
            originalName = dto.originalName,
            descriptionHtml = dto.description,
            photo = Image.card1By1(dto.images)
        )
    }
}
