/*
 * Fixed set of EPG filter group ids; valuesList maps them to their strings in declaration order.
 */
package com.talnemex.common.content.filters.items

enum class EpgFiltersGroups(val groupId: String) {
    GENRES("genres"),
    LANGUAGES("languages"),
    COUNTRIES("countries");

    companion object {
        val valuesList: List<String>
            get() = values().map { it.groupId }.toList()
    }
}
