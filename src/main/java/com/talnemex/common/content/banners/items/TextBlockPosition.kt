/*
 * Text block alignments, each with the key string that MiddleBannerItem.fromDto matches.
 */
package com.talnemex.common.content.banners.items

import app.security.KeyProvider

enum class TextBlockPosition(override val key: String) : KeyProvider {
    ALIGN_LEFT("align-left"),
    ALIGN_RIGHT("align-right"),
    ALIGN_CENTER("align-center")
}
