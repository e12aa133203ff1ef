/*
 * Parses saved text back into a map, so "a:true,b:false" gives {a=true, b=false}.
 */
package com.talnemex.smartphone.features.filters.dialog

internal object FiltersHashRestorer : (String) -> Map<String, Boolean>? {

    /**
     * Empty pieces are skipped, and any value other than exactly "true" reads as false.
     */
    override fun invoke(saved: String): Map<String, Boolean> =
        saved.split(",").filter { it.isNotEmpty() }.map { pair ->
            pair.split(":").let { (key, value) -> key to (value == "true") }
        }.toMap()
}
