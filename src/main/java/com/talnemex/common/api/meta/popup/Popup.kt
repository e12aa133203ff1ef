/*
 * A popup from response metadata, with its title, body, optional image and buttons.
 */
package com.talnemex.common.api.meta.popup

import com.talnemex.common.content.images.ImageDto

data class Popup(
    var title: String,
    val body: String,
    val image: ImageDto?,
    val actions: List<PopupAction>
)
