/*
 * Hides deleted items from grouped selection lists and holds back the real deletion behind an undo
 * window. Ids from a non-empty selection submit or from deleteItem join a shared set of deleted
 * ids, and observeItems reruns the selection use case each time that set changes, filtering those
 * ids out. Each marking starts an undo whose deferred task passes the matching items to the
 * registered callback, and whose cancel empties the set. scheduleReset makes the next observeItems
 * call clear the set first.
 */
package com.talnemex.common.features.deletion

import com.talnemex.common.features.selection.ItemsGroup
import com.talnemex.common.features.selection.SelectionController
import com.talnemex.common.features.selection.SelectionState
import com.talnemex.common.features.selection.SelectionUseCase
import com.talnemex.common.features.undo.UndoEvent
import com.talnemex.common.features.undo.UndoUseCase
import com.talnemex.common.utils.FlowUtils
import com.talnemex.difflist.Identifiable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import toothpick.InjectConstructor
import toothpick.Scope
import undo.UndoController

@InjectConstructor
class DeleteItemsUseCase<Item : Identifiable>(
    private val scope: Scope,
    private val selectionUseCase: SelectionUseCase<Item>,
    private val undoUseCase: UndoUseCase<DeleteInfo>
) : DeletableSelection<String>, SelectionController<String>, UndoController {
    /**
     * Receives the items to delete once the deferred undo task runs; while null, nothing is
     * notified.
     */
    private var callback: ((List<Item>) -> Unit)? = null
    /**
     * Only grows, with duplicates ignored, until an undo cancel or a pending reset empties it.
     */
    private val deletedIds = FlowUtils.stateFlow<Set<String>>(emptySet())
    /**
     * Flat item list from the latest observeItems call, used to map deleted ids back to items.
     */
    private var items = emptyList<Item>()
    private var resetPending = false

    init {
        // Empty submits are skipped so no undo starts for nothing.
        selectionUseCase.setCallback { items ->
            if (items.isNotEmpty()) {
                markDeleted(items)
            }
        }
    }

    override val event: SharedFlow<UndoEvent>
        get() = undoUseCase.event

    override fun clear() {
        selectionUseCase.clear()
    }

    override fun redo() {
        undoUseCase.confirm()
    }

    override fun select(id: String) {
        selectionUseCase.toggle(id)
    }

    override fun deselect(item: String) {
        selectionUseCase.startSelection(item)
    }

    override fun setSelected(ids: List<String>, checked: Boolean) {
        selectionUseCase.setSelected(ids, checked)
    }

    override fun submit() {
        selectionUseCase.submit()
    }

    override fun undo() {
        undoUseCase.cancel()
    }

    fun observeItems(
        groups: List<ItemsGroup<out Item>>,
        isSelectionAllowed: Boolean
    ): Flow<SelectionState<Item>> {
        items = groups.flatMap { it.items }
        // Clearing happens before the flow is built, so ids hidden in an earlier batch don't
        // filter the new groups.
        if (resetPending) {
            deletedIds.value = emptySet()
            resetPending = false
        }
        // Items marked as deleted are hidden; empty groups are dropped.
        return deletedIds.flatMapLatest { ids ->
            selectionUseCase(
                groups.map { group ->
                    ItemsGroup(group.id, group.type, group.items.filter { !ids.contains(it.id) })
                }.filter { it.items.isNotEmpty() },
                isSelectionAllowed
            )
        }
    }

    fun setCallback(callback: (List<Item>) -> Unit) {
        this.callback = callback
    }

    fun scheduleReset() {
        resetPending = true
    }

    fun deleteItem(id: String) {
        markDeleted(listOf(id))
    }

    private fun markDeleted(ids: List<String>) {
        deletedIds.value = deletedIds.value + ids
        // The count covers the whole set: marking 2 ids, then 1 more, gives DeleteInfo(3), and a
        // cancel restores all 3.
        undoUseCase.startUndo(
            info = DeleteInfo(deletedIds.value.size),
            deferredTask = { callback?.invoke(items.filter { deletedIds.value.contains(it.id) }) },
            onCancel = { deletedIds.value = emptySet() }
        )
    }
}
