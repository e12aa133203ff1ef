/*
 * Tests whether an item's generic field is exactly a DownloadItem.Movie.
 */
package com.talnemex.smartphone.screens

import com.talnemex.common.features.downloads.DownloadItem

class DownloadItemMovieFilter(
    private val getGenericField: (Any) -> Any?
) : (Any) -> Boolean {
    /**
     * A null field or a subclass of Movie gives false.
     */
    override operator fun invoke(item: Any) =
        getGenericField.invoke(item)?.javaClass == DownloadItem.Movie::class.java
}
