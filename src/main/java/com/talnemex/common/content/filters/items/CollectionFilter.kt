/*
 * Turns filter DTOs into filter state and that state into API query parameters, where each filter
 * exposes a parameter name and a value string. fromDto builds an unselected OptionsGroup or Quick.
 * Each variant writes its own Parcel layout, and its CREATOR must read the fields back in exactly
 * that order. Clean is a singleton whose fields are all empty apart from its id.
 */
package com.talnemex.common.content.filters.items

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.filters.dto.FilterDto
import com.talnemex.common.content.filters.dto.FilterOption
import com.talnemex.difflist.Identifiable
import java.io.Serializable

sealed class CollectionFilter : Identifiable, Serializable, Parcelable {
    abstract val name: String
    abstract override val id: String

    abstract val apiFilterParam: String
    abstract val isSelected: Boolean
    /**
     * Used together with apiFilterParam; every subclass returns an empty string when nothing is
     * selected.
     */
    abstract val apiFilterValue: String

    data class OptionsGroup(
        override val id: String,
        override val name: String,
        val multiSelection: Boolean,
        override val apiFilterParam: String,
        val options: List<FilterOption>,
        val selectedOptions: Set<FilterOption> = emptySet(),
    ) : CollectionFilter(), Serializable, Parcelable {
        /**
         * Takes the bracketed segment before the first underscore, so "filter[genre_ids]" gives
         * "genre"; with no match, as for "filter[rating]", the whole parameter is kept.
         */
        val groupKey: String =
            apiKeyPattern.find(apiFilterParam)?.groupValues?.get(1) ?: apiFilterParam

        /**
         * Joins the selected values with commas, so values 3 and 7 give "3,7" and an empty
         * selection gives "".
         */
        override val apiFilterValue: String
            get() = selectedOptions.joinToString(",") { it.value }

        override val isSelected: Boolean
            get() = selectedOptions.isNotEmpty()

        override fun describeContents(): Int = 0

        /**
         * Each list is preceded by its size so the reader knows how many options follow.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(name)
            out.writeInt(if (multiSelection) 1 else 0)
            out.writeString(apiFilterParam)
            out.writeInt(options.size)
            options.forEach { it.writeToParcel(out, flags) }
            out.writeInt(selectedOptions.size)
            selectedOptions.forEach { it.writeToParcel(out, flags) }
        }

        companion object {
            /**
             * The lazy groups stop at the first underscore, so "filter[a_b_c]" yields "a" in group
             * 1 and "b_c" in group 2.
             */
            val apiKeyPattern = Regex("\\w+\\[(.*?)_(.*?)\\]")

            @JvmField
            val CREATOR: Parcelable.Creator<OptionsGroup> = object : Parcelable.Creator<OptionsGroup> {
                override fun createFromParcel(source: Parcel): OptionsGroup {
                    val it = source
                    // Arguments are evaluated left to right, which keeps these reads in
                    // writeToParcel's order; each count is read just before its options.
                    return OptionsGroup(
                        it.readString()!!,
                        it.readString()!!,
                        it.readInt() != 0,
                        it.readString()!!,
                        MutableList(it.readInt()) { FilterOption.CREATOR.createFromParcel(source) },
                        (0 until source.readInt()).map { FilterOption.CREATOR.createFromParcel(source) }.toSet()
                    )
                }

                override fun newArray(size: Int): Array<OptionsGroup?> = arrayOfNulls(size)
            }
        }
    }

    data class Quick(
        override val id: String,
        override val isSelected: Boolean = false,
        override val name: String,
    ) : CollectionFilter(), Parcelable {
        /**
         * The same for every quick filter, so selected quick filters differ only by value.
         */
        override val apiFilterParam: String = "filter[quick_filter_ids_include]"
        /**
         * Sends the id only while selected, otherwise an empty string.
         */
        override val apiFilterValue: String
            get() = id.takeIf { isSelected } ?: ""

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(id)
            writeInt(if (isSelected) 1 else 0)
            writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Quick> = object : Parcelable.Creator<Quick> {
                override fun createFromParcel(source: Parcel): Quick = Quick(
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readString()!!
                )

                override fun newArray(size: Int): Array<Quick?> = arrayOfNulls(size)
            }
        }
    }

    object Clean : CollectionFilter(), Parcelable {
        override val id: String = "clean"
        override val isSelected: Boolean = false
        override val apiFilterValue: String = ""
        override val apiFilterParam: String = ""
        override val name: String = ""

        override fun describeContents() = 0

        /**
         * The placeholder int is consumed and discarded on reading, and the same singleton is
         * returned, so identity checks still hold after unparceling.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Clean> = object : Parcelable.Creator<Clean> {
            override fun createFromParcel(source: Parcel): Clean {
                source.readInt()
                return Clean
            }

            override fun newArray(size: Int): Array<Clean?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * A group's api_param is wrapped, so "genre_ids" becomes "filter[genre_ids]"; a quick
         * filter uses its slug as id when present, and that id becomes its API value once
         * selected.
         */
        fun fromDto(dto: FilterDto): CollectionFilter = when (dto) {
            is FilterDto.Group -> OptionsGroup(
                id = dto.id,
                name = dto.name,
                multiSelection = dto.multiselect,
                options = dto.options,
                apiFilterParam = "filter[${dto.apiFilterParam}]"
            )
            is FilterDto.Quick -> Quick(id = dto.slug ?: dto.id, name = dto.name)
        }
    }
}
