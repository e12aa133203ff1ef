/*
 * Selection commands keyed by Id; select and deselect wrap setSelected with a one-element list.
 */
package com.talnemex.common.features.selection

interface SelectionController<Id> {
    fun select(id: Id) = setSelected(listOf(id), true)
    fun setSelected(ids: List<Id>, selected: Boolean)

    fun deselect(id: Id) = setSelected(listOf(id), false)
    fun clear()
    fun submit()
}
