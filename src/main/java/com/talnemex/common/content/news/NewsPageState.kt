/*
 * Page state for a news screen that pairs the loaded news details with an optional watch
 * availability state.
 */
package com.talnemex.common.content.news

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.accessability.WatchAvailabilityState
import com.talnemex.common.content.base.WithAvailabilityState
import com.talnemex.common.content.base.WithContentIdentity
import com.talnemex.common.content.base.WithPreview
import com.talnemex.common.content.images.Image

data class NewsPageState(
    val newsDetailsItem: NewsDetailsItem,
    override val availability: WatchAvailabilityState?
) : WithAvailabilityState, WithContentIdentity, WithPreview {
    /**
     * These values are read from newsDetailsItem during construction, so they always match the
     * wrapped item, including after copy().
     */
    override val id = newsDetailsItem.id
    override val identity = ContentIdentity.news(id)
    override val preview: Image? = newsDetailsItem.preview
}
