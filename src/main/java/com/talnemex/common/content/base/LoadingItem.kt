/*
 * A singleton content row with the fixed id "loading" and items from emptyListOfWithId.
 */
package com.talnemex.common.content.base

object LoadingItem : ContentRow {
    override val id: String = "loading"
    override val items = emptyListOfWithId
}
