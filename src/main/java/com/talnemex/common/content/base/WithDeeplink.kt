/*
 * Requires each implementer to expose a deeplink string and a package id.
 */
package com.talnemex.common.content.base

interface WithDeeplink {
    val deeplink: String
    val packageId: String
}
