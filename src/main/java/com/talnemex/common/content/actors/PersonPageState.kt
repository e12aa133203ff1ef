/*
 * A loaded person page: the person plus its non-null blocks, typed as Any.
 */
package com.talnemex.common.content.actors

data class PersonPageState(
    val personItem: PersonItem,
    val blocks: List<Any>
)
