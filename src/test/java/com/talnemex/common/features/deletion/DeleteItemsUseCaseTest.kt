package com.talnemex.common.features.deletion

import com.talnemex.common.features.selection.DefaultSelectionType
import com.talnemex.common.features.selection.ItemsGroup
import com.talnemex.common.features.selection.SelectionUseCase
import com.talnemex.common.features.undo.UndoUseCase
import com.talnemex.difflist.Identifiable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import toothpick.ktp.KTP

/**
 * The removal of a favorite (or a watch progress) from its list: the item is hidden at once; undo brings it
 * back and nothing is removed; confirming removes it through the list's callback.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteItemsUseCaseTest {

    private data class Card(override val id: String) : Identifiable

    @Test
    fun undoRestoresTheRemovedItemAndConfirmRemovesIt() = runBlocking {
        val deletion = DeleteItemsUseCase<Card>(KTP.openRootScope(), SelectionUseCase(), UndoUseCase())
        val removed = mutableListOf<List<Card>>()
        deletion.setCallback { removed += it }
        val groups = listOf(ItemsGroup("favorites", DefaultSelectionType, listOf(Card("a"), Card("b"))))
        suspend fun shown() = deletion.observeItems(groups, true).first().groups.flatMap { it.items }.map { it.item.id }

        deletion.deleteItem("a")
        assertEquals(listOf("b"), shown())
        deletion.undo()
        assertEquals(listOf("a", "b"), shown())
        assertTrue(removed.isEmpty())

        deletion.deleteItem("b")
        deletion.redo()
        assertEquals(listOf(listOf(Card("b"))), removed)
    }
}
