/*
 * Gson DTO for one screen card config entry: id and screen are both optional lookup keys, and
 * card_config holds the layout settings.
 */
package com.talnemex.common.configs

import com.google.gson.annotations.SerializedName
import com.talnemex.common.content.cardCollection.CardLayoutSettingsDto
import java.io.Serializable

class LayoutConfigsDto(
    val id: String?,
    val screen: String?,
    @SerializedName("card_config") val layoutSettingsDto: CardLayoutSettingsDto?,
) : Serializable
