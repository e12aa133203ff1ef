package com.talnemex.common.content.base

import com.talnemex.common.content.images.Image

/**
 * Exposes a non-null preview image.
 */
interface WithPreview {
    val preview: Image?
}
