/*
 * Gson-mapped layout settings as received, with both fields nullable and defaulted later in
 * CardLayoutSettings.fromDto.
 */
package com.talnemex.common.content.cardCollection

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CardLayoutSettingsDto(
    val layout: String?,
    @SerializedName("disable_text")
    val disableText: Boolean?
) : Serializable
