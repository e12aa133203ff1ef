/*
 * Wraps footer HTML and parses it into styled text on each read of text. The id is a fixed string.
 */
package com.talnemex.common.content.products.items

import android.text.Html
import com.talnemex.difflist.Identifiable
import java.io.Serializable

data class FeaturedProductFooterItem(
    val textHtml: String
) : Identifiable, Serializable {
    override val id: String
        get() = "FeaturedProductFooterItem"

    val text: CharSequence
        get() = Html.fromHtml(textHtml)
}
