/*
 * Holds just a resource id; AccessItem uses it to name the checked resource.
 */
package com.talnemex.common.content.base

data class ItemWithId(
    val id: String
)
