/*
 * Builds a serializable, identifiable description model from a ProductDto. It stores raw HTML
 * strings and parses them into styled text on every getter access, with no caching. Every instance
 * reports the same fixed id.
 */
package com.talnemex.common.content.products.items

import android.text.Html
import com.talnemex.common.payments.products.dtos.ProductDto
import com.talnemex.difflist.Identifiable
import java.io.Serializable

data class FeaturedProductDescriptionItem(
    val name: String,
    val headerHtml: String? = null,
    val descriptionHtml: String? = null,
    private val fullDescriptionHtml: String? = null,
    val footer: FeaturedProductFooterItem? = null
) : Identifiable, Serializable {
    override val id: String
        get() = "FeaturedProductDescriptionItem"

    /**
     * Each read parses the HTML again, so callers that reuse the text should keep the result.
     */
    val header: CharSequence?
        get() = fromHtml(headerHtml)

    val description: CharSequence?
        get() = fromHtml(descriptionHtml)

    val fullDescription: CharSequence?
        get() = fromHtml(fullDescriptionHtml)

    // Blank or missing HTML yields no text
    private fun fromHtml(html: String?): CharSequence? =
        html?.takeIf { it.isNotBlank() }?.let { Html.fromHtml(it) }

    companion object {
        /**
         * The two description sources are used in opposite order. If only descriptionHtml is
         * non-blank, say "<b>x</b>", then descriptionHtml and fullDescriptionHtml both get
         * "<b>x</b>". If both are set, description shows the page text and fullDescription shows
         * the product text.
         */
        fun fromDto(dto: ProductDto): FeaturedProductDescriptionItem {
            return FeaturedProductDescriptionItem(
                name = dto.name,
                headerHtml = dto.pageDescriptionHeader?.takeIf { it.isNotBlank() },
                descriptionHtml = dto.pageDescriptionHtml?.takeIf { it.isNotBlank() }
                    ?: dto.descriptionHtml?.takeIf { it.isNotBlank() },
                fullDescriptionHtml = dto.descriptionHtml?.takeIf { it.isNotBlank() }
                    ?: dto.pageDescriptionHtml?.takeIf { it.isNotBlank() },
                footer = dto.pageFooter?.takeIf { it.isNotBlank() }?.let { FeaturedProductFooterItem(it) }
            )
        }
    }
}
