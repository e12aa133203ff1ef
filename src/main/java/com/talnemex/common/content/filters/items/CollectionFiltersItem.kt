/*
 * Holds one collection's quick filters and option-group filters as an immutable value that can be
 * parcelled. Each click or clear handler returns a new copy with the changed filters. Each
 * construction or copy rebuilds the private linked-filter state from the new filter list. That
 * state pairs single-selection "gt"/"lt" groups that share a type, so each bound only offers
 * options on the valid side of the other's selection. Callers read the narrowed groups through
 * getGroup and send the selection to an API through buildApiParams.
 */
package com.talnemex.common.content.filters.items

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Immutable
import com.talnemex.common.content.filters.dto.FilterOption
import com.talnemex.difflist.Identifiable
import java.io.Serializable
import kotlin.math.sign

/**
 * Contains state for filters applied to collection.
 */
@Immutable
data class CollectionFiltersItem(
    override val id: String = "",
    val filters: List<CollectionFilter> = emptyList()
) : Identifiable, Serializable, Parcelable {
    val quickFilters = filters.filterIsInstance<CollectionFilter.Quick>()
    val groupFilters = filters.filterIsInstance<CollectionFilter.OptionsGroup>()
    /**
     * Declared after groupFilters because the LinkedFilters init reads it. It is not a constructor
     * property, so equals, hashCode and copy ignore it, and each copy computes it again.
     */
    private var linkedFilters = LinkedFilters()

    /**
     * Returns the narrowed bound from the link table when the group's id matches one of the pair;
     * otherwise returns the group as passed.
     */
    fun getGroup(group: CollectionFilter.OptionsGroup) = linkedFilters.getGroupIfLinked(group) ?: group

    fun isLinked(group: CollectionFilter.OptionsGroup) = linkedFilters.isLinked(group)

    /**
     * Check whether there are quick filters.
     */
    fun hasQuickFilters() = filters.any { it is CollectionFilter.Quick }

    /**
     * Check whether there are group filters.
     */
    fun hasGroupFilters() = filters.any { it is CollectionFilter.OptionsGroup }

    /**
     * Check whether at least one group or quick filter selected
     */
    fun hasSelection() = filters.any {
        (it is CollectionFilter.Quick || it is CollectionFilter.OptionsGroup) && it.isSelected
    }

    /**
     * Check whether at least one quick filter is selected
     */
    fun hasQuickSelection() = filters.any { it is CollectionFilter.Quick && it.isSelected }

    /**
     * Check whether at least one group filter is selected
     */
    fun hasGroupSelection() = filters.any { it is CollectionFilter.OptionsGroup && it.isSelected }

    /**
     * Return new instance of [CollectionFiltersItem] with [options] set as selected options for [group]
     * [group] should exists in current instance of [CollectionFiltersItem]
     */
    fun applyGroupOption(group: CollectionFilter.OptionsGroup, options: Set<FilterOption>): CollectionFiltersItem {
        return copy(filters = filters.map {
            // Only an OptionsGroup with a matching id is replaced; if no filter matches, the copy
            // holds the same filters.
            if (it.id == group.id && it is CollectionFilter.OptionsGroup) it.copy(selectedOptions = options) else it
        })
    }

    /**
     * Return new instance of [CollectionFiltersItem] by toggle state(selected/unselected) for quick
     * filter with [clickedId]
     */
    fun onQuickFilterClick(clickedId: String): CollectionFiltersItem {
        // A clickedId that matches no quick filter yields an equal copy.
        return copy(filters = filters.map {
            if (it is CollectionFilter.Quick && it.id == clickedId) it.copy(isSelected = !it.isSelected) else it
        })
    }

    /**
     * Return new instance of [CollectionFiltersItem] by toggle [option] state(selected/unselected)
     * for [group]
     */
    fun onGroupOptionClick(group: CollectionFilter.OptionsGroup, option: FilterOption): CollectionFiltersItem {
        return copy(filters = filters.map {
            when {
                it.id == group.id && it is CollectionFilter.OptionsGroup -> {
                    val selectedOptions = it.selectedOptions
                    val newOptions = when {
                        // Options already selected are removed. Otherwise single-selection
                        // replaces the set, e.g. {A} plus a click on B gives {B}, while
                        // multiSelection gives {A, B}. The mode comes from the passed group, but
                        // the current selection comes from the stored one.
                        selectedOptions.contains(option) -> selectedOptions.minus(option)
                        group.multiSelection -> selectedOptions.plus(option)
                        else -> setOf(option)
                    }
                    it.copy(selectedOptions = newOptions)
                }
                else -> it
            }
        })
    }

    /**
     * Return new instance of [CollectionFiltersItem] without selection on [group]
     */
    fun clearSelectionOnGroup(group: CollectionFilter.OptionsGroup): CollectionFiltersItem {
        val clearedGroup = groupFilters.map {
            when {
                it.id == group.id -> it.copy(selectedOptions = emptySet())
                else -> it
            }
        }
        // Rebuilt as all quick filters followed by all groups, so the original interleaving is
        // lost and filters of any other kind are dropped.
        return copy(filters = quickFilters + clearedGroup)
    }

    /**
     * Return new instance of [CollectionFiltersItem] without selection on quick and group filters
     */
    fun clearSelection(clearQuick: Boolean = true, clearGroups: Boolean = true): CollectionFiltersItem {
        // Returns this instance unchanged when nothing is selected. Otherwise mapNotNull drops
        // filters that are neither Quick nor OptionsGroup.
        return if (filters.any { it.isSelected }) {
            copy(filters = filters.mapNotNull {
                when (it) {
                    is CollectionFilter.Quick -> if (clearQuick) it.copy(isSelected = false) else it
                    is CollectionFilter.OptionsGroup -> if (clearGroups) it.copy(selectedOptions = emptySet()) else it
                    else -> null
                }
            })
        } else this
    }

    /**
     * Build API parameters map from current state of selected filters.
     * If there are multiple filters with the same [CollectionFilter.apiFilterParam], values will be concatenated.
     */
    fun buildApiParams(): Map<String, String> =
        filters.groupBy { it.apiFilterParam }
            .mapValues { (_, filters) -> filters.map { it.apiFilterValue }.filter { it.isNotBlank() } }
            .filterValues { it.isNotEmpty() }
            .mapValues { (_, values) -> values.joinToString(",") }

    /**
     * Keeps only filters whose id is in EpgFiltersGroups.valuesList and maps each id to its API
     * value. If an id repeats, associate keeps the last one.
     */
    fun toChannelsFilter() = filters.filter { it.id in EpgFiltersGroups.valuesList }.associate { it.id to it.apiFilterValue }

    private data class LinkedFiltersDesc(
        val lowerBound: CollectionFilter.OptionsGroup,
        val lowerWithEqual: Boolean,
        val lowerInitial: CollectionFilter.OptionsGroup,
        val upperBound: CollectionFilter.OptionsGroup,
        val upperWithEqual: Boolean,
        val upperInitial: CollectionFilter.OptionsGroup
    )

    /**
     * Built once per instance. Links are detected first, and then both bounds of each pair are
     * narrowed against each other.
     */
    private inner class LinkedFilters {
        private val linksMap = mutableMapOf<String, LinkedFiltersDesc>()

        init {
            detectLinkedGroups()
            filterOptionsForLinkedGroups()
        }

        fun getGroupIfLinked(group: CollectionFilter.OptionsGroup): CollectionFilter.OptionsGroup? {
            // The table is keyed by the group's groupKey. Groups that are not linked, and ids that
            // match neither bound, give null.
            val links = linksMap[group.groupKey] ?: return null
            return when (group.id) {
                links.lowerBound.id -> links.lowerBound
                links.upperBound.id -> links.upperBound
                else -> null
            }
        }

        fun isLinked(group: CollectionFilter.OptionsGroup) = linksMap.containsKey(group.groupKey)

        /**
         * Pairs single-selection groups sharing the same key, one with a "gt" and one with an "lt"
         * operator, into lower and upper bounds.
         */
        private fun detectLinkedGroups() {
            // apiKeyPattern's first capture is used as the type and its second as the operator.
            // Only types with exactly two matching groups become a pair. The first entry whose
            // operator starts with "gt" becomes the lower bound. For operators "gte" and "lt",
            // lowerWithEqual is true and upperWithEqual is false. Both initial fields keep the
            // unnarrowed groups.
            val options = groupFilters
                .filter { !it.multiSelection }
                .mapNotNull { group ->
                    CollectionFilter.OptionsGroup.apiKeyPattern.find(group.apiFilterParam)
                        ?.let { match -> Triple(group, match.groupValues[1], match.groupValues[2]) }
                }
                .filter { (_, _, operator) -> operator.startsWith("gt") || operator.startsWith("lt") }
                .groupBy { (_, type) -> type }
                .filterValues { it.size == 2 }
                .mapValues { (key, value) ->
                    val lowerBoundIndex = if (value[0].third.startsWith("gt")) 0 else 1
                    val upperBoundIndex = 1 - lowerBoundIndex
                    LinkedFiltersDesc(
                        value[lowerBoundIndex].first,
                        value[lowerBoundIndex].third.contains("eq"),
                        value[lowerBoundIndex].first,
                        value[upperBoundIndex].first,
                        value[upperBoundIndex].third.contains("eq"),
                        value[upperBoundIndex].first
                    )
                }
            // The result is keyed by the captured type.
            linksMap.putAll(options)
        }

        private fun filterOptionsForLinkedGroups() {
            var processed = mutableSetOf<String>()
            // processed stops a groupKey that occurs in several groups from being narrowed a
            // second time against already narrowed bounds.
            groupFilters.forEach { group ->
                if (processed.contains(group.groupKey).not()) {
                    // Both new bounds are computed from the same captured desc, so each one is
                    // narrowed against the other's selection before this update.
                    linksMap[group.groupKey]?.let { desc ->
                        linksMap[group.groupKey] = desc.copy(
                            upperBound = desc.upperBound.filterOptions(
                                desc.lowerBound,
                                setOf(1, if (desc.upperWithEqual) 0 else null),
                                desc.upperInitial
                            ),
                            lowerBound = desc.lowerBound.filterOptions(
                                desc.upperBound,
                                setOf(-1, if (desc.lowerWithEqual) 0 else null),
                                desc.lowerInitial
                            )
                        )
                    }
                    processed.add(group.groupKey)
                }
            }
        }

        /**
         * allowed lists the permitted signs of compareTo between this option's value and the other
         * group's first selected value.
         */
        private fun CollectionFilter.OptionsGroup.filterOptions(
            other: CollectionFilter.OptionsGroup,
            allowed: Set<Int?>,
            initial: CollectionFilter.OptionsGroup
        ): CollectionFilter.OptionsGroup {
            return when {
                // When the other bound has no selection, the full initial group is restored.
                // Without this, options removed earlier could never return.
                !other.isSelected -> initial
                else -> {
                    val otherOption = other.selectedOptions.firstOrNull()?.value
                    copy(options = options.filter {
                        // If the selected option has a null value, every option is kept.
                        otherOption == null || it.value.compareTo(otherOption).sign in allowed
                    })
                }
            }
        }
    }

    override fun describeContents() = 0

    /**
     * createFromParcel reads the id, then the count, then each filter in this same order. Changing
     * one side means changing the other.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(filters.size)
        filters.forEach { parcel.writeParcelable(it, flags) }
    }

    class Creator : Parcelable.Creator<CollectionFiltersItem> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CollectionFiltersItem {
            val id = parcel.readString()!!
            val size = parcel.readInt()
            val filters = ArrayList<CollectionFilter?>(size)
            repeat(size) {
                // Reads each filter with this class's class loader, so the entry type can be
                // resolved.
                filters.add(parcel.readParcelable(CollectionFiltersItem::class.java.classLoader))
            }
            return CollectionFiltersItem(id, filters as List<CollectionFilter>)
        }

        override fun newArray(size: Int): Array<CollectionFiltersItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CollectionFiltersItem> = Creator()
    }
}
