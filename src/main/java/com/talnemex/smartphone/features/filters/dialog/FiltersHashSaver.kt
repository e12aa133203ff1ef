/*
 * Turns the expanded-state map into text, so {a=true, b=false} becomes "a:true,b:false"; a null
 * map yields null.
 */
package com.talnemex.smartphone.features.filters.dialog

import androidx.compose.runtime.saveable.SaverScope

internal object FiltersHashSaver : (SaverScope, Map<String, Boolean>?) -> String? {

    /**
     * An empty map gives an empty string, which the restorer turns back into an empty map.
     */
    override fun invoke(scope: SaverScope, value: Map<String, Boolean>?): String? =
        value?.map { "${it.key}:${it.value}" }?.joinToString(",")
}
