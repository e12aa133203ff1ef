/*
 * Accepts an item only when its generic field's runtime class is exactly DownloadItemWithAccess.
 */
package com.talnemex.smartphone.screens

import com.talnemex.smartphone.screens.downloads.list.DownloadItemWithAccess

class DownloadedSeriesItemFilter(
    private val getGenericField: (Any) -> Any?
) : (Any) -> Boolean {
    /**
     * A null field or a subclass gives false.
     */
    override operator fun invoke(item: Any) =
        getGenericField.invoke(item)?.javaClass == DownloadItemWithAccess::class.java
}
