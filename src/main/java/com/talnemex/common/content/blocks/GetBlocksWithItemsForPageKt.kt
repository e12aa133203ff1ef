package com.talnemex.common.content.blocks

// Flattens the per-block results, drops nulls and block items without any items.
fun <E : Any> List<List<E?>?>.blocksResultToList(): List<E> {
    // Non-block elements are kept even when they have no items.
    return filterNotNull().flatten().filterNotNull().filter { it !is BlockItem || it.items.isNotEmpty() }
}
