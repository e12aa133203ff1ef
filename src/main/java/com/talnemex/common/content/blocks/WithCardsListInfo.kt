/*
 * Lets a type expose a CardsListInfo through its listInfo property.
 */
package com.talnemex.common.content.blocks

import com.talnemex.common.content.CardsListInfo

interface WithCardsListInfo {
    val listInfo: CardsListInfo
}
