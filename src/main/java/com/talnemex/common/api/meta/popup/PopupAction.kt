/*
 * Popup buttons: Confirm carries an id and Deeplink a url, and both have a title.
 */
package com.talnemex.common.api.meta.popup

sealed class PopupAction {
    abstract val title: String

    data class Confirm(
        override val title: String,
        val id: String
    ) : PopupAction()

    data class Deeplink(
        override val title: String,
        val url: String
    ) : PopupAction()
}
