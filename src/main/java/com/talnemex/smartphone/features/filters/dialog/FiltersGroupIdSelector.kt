/*
 * Key selector that maps an options group to its id, usable wherever a group-to-key lambda is
 * expected.
 */
package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.common.content.filters.items.CollectionFilter

internal object FiltersGroupIdSelector : (CollectionFilter.OptionsGroup) -> Any? {

    override fun invoke(it: CollectionFilter.OptionsGroup): Any? = it.id
}
