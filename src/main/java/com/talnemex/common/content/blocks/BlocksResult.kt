package com.talnemex.common.content.blocks

/**
 * The items of the loaded blocks in page order, as one list: a block that has not loaded yet (null) adds none.
 */
fun List<List<Any>?>.blocksResultToList(): List<Any> = flatMap { it.orEmpty() }
