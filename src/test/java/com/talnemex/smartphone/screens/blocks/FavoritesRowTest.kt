package com.talnemex.smartphone.screens.blocks

import android.graphics.Rect
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.children
import com.google.android.material.snackbar.SnackbarContentLayout
import com.talnemex.common.ManagerHolder
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.features.blocks.BlocksPageState
import com.talnemex.common.features.blocks.BlocksPageViewModel
import com.talnemex.common.features.viewmodels.cardCollection.CardsViewModel
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.blocks.banners.RowBlockViewHolder
import com.talnemex.smartphone.screens.cards.CardsFragment
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The main page's favorites row against the stub backend: an item added to the favorites comes first in the row;
 * on the row's "see all" cards screen, whose bar's title and back icon read on the bar, a favorite deleted from the
 * selection bar comes back with the snackbar's undo, and deleted again (the snackbar gone) it leaves the favorites
 * and the row.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the selection bar draws a vector icon, which needs real bitmaps
class FavoritesRowTest {

    @Test
    fun addedFavoriteShowsInTheRowAndARemovalIsUndoneOrConfirmed() {
        signIn()
        val activity = startFromLauncher()
        val main = awaitValue { activity.pageFragment<BlocksPageFragment>() }
        val viewModel = ViewModelProvider(main)[BlocksPageViewModel::class.java]
        val list = main.requireView().findViewById<RecyclerView>(R.id.blocksList)!!
        fun favorites(): List<String?>? = (viewModel.stateHandler.content as? BlocksPageState)?.items
            ?.filterIsInstance<CardsBlockItem>()?.firstOrNull { it.id == "blk-fav" }?.items?.map { (it as CardItem).cardInfo.title }
        fun awaitFavorites(expected: List<String>) =
            awaitValue { activity.drawFrame(); list.scrollBy(0, 60); favorites()?.takeIf { it == expected } }

        awaitFavorites(listOf("Meadow Story", "Nimbus Story"))

        // Added (as the details screen's favorite button does), the item comes first in the row.
        ManagerHolder.favoritesManager.addToFavorites(ContentIdentity("movies-amber", ContentType.MOVIES))
        awaitFavorites(listOf("Amber Story", "Meadow Story", "Nimbus Story"))

        // The row's more button opens the favorites as a cards screen.
        val row = awaitValue {
            activity.drawFrame()
            list.children.map { list.getChildViewHolder(it) }.filterIsInstance<RowBlockViewHolder<*>>()
                .firstOrNull { (it.item as? CardsBlockItem)?.id == "blk-fav" } ?: null.also { list.scrollBy(0, 60) }
        }
        row.itemView.findViewById<View>(R.id.actionButton)!!.performClick()
        val cards = awaitValue { activity.pageFragment<CardsFragment>() }
        val cardsViewModel = ViewModelProvider(cards)[CardsViewModel::class.java]
        fun shown(): List<String?>? = cardsViewModel.stateHandler.content?.selectionState?.groups
            ?.flatMap { it.items }?.map { (it.item as CardItem).cardInfo.title }
        awaitValue { activity.drawFrame(); shown()?.takeIf { it.size == 3 } }
        // The bar's title and back icon read on the bar.
        val toolbar = cards.requireView().findViewById<Toolbar>(R.id.toolbar)!!
        val title = findView(toolbar) { it is TextView && it.text == toolbar.title }!!
        assertTrue(activity.contrastIn(Rect().also { title.getGlobalVisibleRect(it) }) >= 4.5)
        assertTrue(activity.contrastIn(Rect().also { findView(toolbar) { it is ImageButton }!!.getGlobalVisibleRect(it) }) >= 3.0)

        // Amber deleted: hidden at once; the snackbar's undo brings it back.
        deleteCard(activity, cardsViewModel, "Amber Story")
        awaitValue { activity.drawFrame(); shown()?.takeIf { it == listOf("Meadow Story", "Nimbus Story") } }
        val undo = awaitValue { undoSnackbar(activity) }
        undo.actionView.performClick()
        awaitValue { activity.drawFrame(); shown()?.takeIf { it == listOf("Amber Story", "Meadow Story", "Nimbus Story") } }
        assertTrue(backend.requests.none { it.startsWith("PATCH /v3/favorites/") })

        // Deleted again and the snackbar dismissed: the removal goes to the backend, and the row drops it.
        deleteCard(activity, cardsViewModel, "Amber Story")
        awaitValue { undoSnackbar(activity) }.let { awaitValue { activity.drawFrame(); true.takeIf { _ -> undoSnackbar(activity) == null } } }
        awaitValue { true.takeIf { backend.requests.any { it.startsWith("PATCH /v3/favorites/") } } }
        // The stub records a request as it arrives, before its answer changes the catalog.
        awaitValue { backend.catalog.getAsJsonArray("favorites").map { it.asString }.takeIf { it == listOf("card-meadow", "card-nimbus") } }
        activity.onBackPressedDispatcher.onBackPressed()
        awaitValue { activity.pageFragment<BlocksPageFragment>() }
        awaitFavorites(listOf("Meadow Story", "Nimbus Story"))
    }

    private fun deleteCard(activity: MainActivity, viewModel: CardsViewModel, title: String) {
        val item = viewModel.stateHandler.content!!.selectionState.groups.flatMap { it.items }
            .first { (it.item as CardItem).cardInfo.title == title }
        // The card's delete, as the selection bar's delete of one selected card.
        viewModel.deletionItems.deleteItem(item.id)
    }

    private fun undoSnackbar(activity: MainActivity): SnackbarContentLayout? =
        findView(activity.window.decorView) { it is SnackbarContentLayout && it.actionView.text.toString() == activity.getString(R.string.undo) }
            as SnackbarContentLayout?

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
