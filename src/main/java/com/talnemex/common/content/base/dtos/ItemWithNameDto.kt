/*
 * Gson fills the Identifiable id from the id key or the alternate iso2 key, and the name is
 * optional.
 */
package com.talnemex.common.content.base.dtos

import com.google.gson.annotations.SerializedName
import com.talnemex.difflist.Identifiable

data class ItemWithNameDto(
    @SerializedName(value = "id", alternate = ["iso2"]) override val id: String,
    val name: String?
) : Identifiable
