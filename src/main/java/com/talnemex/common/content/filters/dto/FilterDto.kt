/*
 * Describes the two kinds of filter DTO; Group maps its apiFilterParam to the JSON key api_param
 * for Gson and carries selectable options.
 */
package com.talnemex.common.content.filters.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

sealed class FilterDto : Serializable {
    abstract val id: String
    abstract val name: String

    class Group(
        override val id: String,
        override val name: String,
        val multiselect: Boolean,
        @SerializedName("api_param")
        val apiFilterParam: String,
        val options: List<FilterOption>,
    ) : FilterDto()

    /**
     * slug may be null, in which case CollectionFilter.fromDto uses id instead.
     */
    class Quick(
        override val id: String,
        override val name: String,
        val slug: String?,
    ) : FilterDto()
}
