/*
 * A stateless singleton function that maps a filter option to its value, typed as Any.
 */
package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.common.content.filters.dto.FilterOption

internal object OptionValueSelector : Function1<FilterOption, Any> {

    override fun invoke(it: FilterOption): Any {
        return it.value
    }

}
