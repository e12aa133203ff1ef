/*
 * Lists four ad placements, ContentDetails through EndPlayback, with no values attached.
 */
package com.talnemex.advertisement

enum class AdsPlace {
    ContentDetails,
    CollectionDetails,
    RootPage,
    EndPlayback
}
