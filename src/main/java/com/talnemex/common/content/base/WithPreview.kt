package com.talnemex.common.content.base

import com.talnemex.common.content.images.Image

/**
 * Exposes the preview image, null when the item has none.
 */
interface WithPreview {
    val preview: Image?
}
