/*
 * Tracks which item ids are selected and whether selection mode is on, and turns the given groups
 * into a flow of SelectionState snapshots. Each mutating call edits the shared id set or mode flag
 * and then pings changes. invoke emits once on start and rebuilds the whole state from the current
 * set on every ping. submit clears the selection before handing the ids to the registered
 * callback.
 */
package com.talnemex.common.features.selection

import com.talnemex.common.utils.FlowUtils
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.ItemWithSelection
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import toothpick.InjectConstructor

@InjectConstructor
class SelectionUseCase<Item: Identifiable> : SelectionController<String> {
    /**
     * While this is false, items get a null selection rather than false.
     */
    private var selectionActive: Boolean = false
    private val selectedIds = mutableSetOf<String>()

    private val changes = FlowUtils.createUnitFlow()

    override fun clear() {
        selectedIds.clear()
        selectionActive = false
        changes.tryEmit(Unit)
    }

    override fun setSelected(ids: List<String>, selected: Boolean) {
        if (selected) {
            selectedIds.addAll(ids)
        } else {
            selectedIds.removeAll(ids)
        }
        changes.tryEmit(Unit)
    }

    fun startSelection(id: String?) {
        selectionActive = true
        // A null id turns selection mode on without selecting anything.
        id?.let { selectedIds.add(it) }
        changes.tryEmit(Unit)
    }

    /**
     * Does not check selectionActive, so ids can change while mode is off; they show once mode
     * turns on.
     */
    fun toggle(id: String) {
        if (selectedIds.contains(id)) {
            selectedIds.remove(id)
        } else {
            selectedIds.add(id)
        }
        changes.tryEmit(Unit)
    }

    operator fun invoke(
        groups: List<ItemsGroup<out Item>>,
        selectionAllowed: Boolean
    ) = changes.onStart { emit(Unit) }
        .map {
            SelectionState(
                groups = groups.map { group ->
                    ItemsGroup(
                        id = group.id,
                        type = group.type,
                        items = group.items.map { item ->
                            ItemWithSelection<Item>(
                                item,
                                if (selectionActive) selectedIds.contains(item.id) else null
                            )
                        }
                    )
                },
                isSelectionMode = selectionActive,
                isSelectionAllowed = selectionAllowed
            )
        }

    private var callback: ((List<String>) -> Unit)? = null

    fun setCallback(callback: (List<String>) -> Unit) {
        this.callback = callback
    }

    override fun submit() {
        // The ids are copied before clear empties the set, so the callback gets the selection as
        // it was; collectors see the cleared state first.
        val ids = selectedIds.toList()
        clear()
        callback?.invoke(ids)
    }
}
