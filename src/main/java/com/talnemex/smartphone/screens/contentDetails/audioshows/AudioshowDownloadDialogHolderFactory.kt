/*
 * Callback that accepts a content named item and deliberately ignores it, so invoking it has no
 * effect.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import com.talnemex.common.features.downloads.ContentNamedItem

internal object AudioshowDownloadDialogHolderFactory : Function1<ContentNamedItem, Unit> {
    override fun invoke(it: ContentNamedItem) {
        // Intentionally does nothing.
    }
}
