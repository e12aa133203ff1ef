package com.talnemex.smartphone.screens.blocks

import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talnemex.common.content.cards.CardCollectionWithItemsListState
import com.talnemex.common.features.blocks.BlocksPageState
import com.talnemex.common.features.blocks.BlocksPageViewModel
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The TV page's collection, shown as a grid after the page's blocks: scrolling pages through it to its end; the
 * filters chosen (a genre chip and the "New" quick filter, applied as the filters dialog applies them) narrow the
 * grid to the matching cards.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the filters row draws a vector icon, which needs real bitmaps
class CollectionGridTest {

    @Test
    fun gridPagesToItsEndAndShowsOnlyTheFilteredCards() {
        signIn()
        val activity = startFromLauncher()
        awaitValue { activity.pageFragment<BlocksPageFragment>() }
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        bottomNav.selectedItemId = bottomNav.menu.children.first { it.title == "TV" }.itemId
        val page = awaitValue {
            activity.pageFragment<BlocksPageFragment>()
                ?.takeIf { BlocksPageFragmentArgs.fromBundle(it.requireArguments()).pageId == "page-tv" }
        }
        val viewModel = ViewModelProvider(page)[BlocksPageViewModel::class.java]
        val list = page.requireView().findViewById<RecyclerView>(R.id.blocksList)!!
        fun grid(): CardCollectionWithItemsListState? =
            (viewModel.stateHandler.content as? BlocksPageState)?.items?.filterIsInstance<CardCollectionWithItemsListState>()?.firstOrNull()

        val collection = backend.catalog.getAsJsonArray("card_collections").map { it.asJsonObject }.first { it["id"].asString == "col-all" }
        val cards = collection.getAsJsonArray("card_ids").map { id ->
            backend.catalog.getAsJsonArray("cards").map { it.asJsonObject }.first { it["id"].asString == id.asString }
        }
        // Scrolled to the end again and again, the grid loads page after page until it holds the whole collection.
        val all = awaitValue {
            activity.drawFrame()
            list.scrollBy(0, 2000)
            grid()?.takeIf { !it.listState.isLoading && it.listState.items.size == cards.size }
        }
        assertEquals(cards.map { it["name"].asString }, all.listState.items.map { it.cardInfo.title })
        val offsets = backend.requests.filter { it.contains("collection_id_eq%5D=col-all") }
            .map { Regex("page%5Boffset%5D=(\\d+)").find(it)!!.groupValues[1].toInt() }.toSet()
        assertTrue(offsets.toString(), offsets.size > 1)

        // The chips chosen in the dialog: the Drama option of the genre group and the New quick filter.
        val filters = all.filters!!
        val genre = filters.groupFilters.single()
        val chosen = filters.onGroupOptionClick(genre, genre.options.first { it.name == "Drama" }).onQuickFilterClick("new")
        viewModel.filters.value = chosen
        val expected = cards.filter { card ->
            card.getAsJsonArray("genre_ids").any { it.asString == "g-drama" } &&
                card.getAsJsonArray("quick_filter_ids").any { it.asString == "new" }
        }.map { it["name"].asString }
        val filtered = awaitValue {
            activity.drawFrame()
            list.scrollBy(0, 2000)
            grid()?.takeIf { !it.listState.isLoading && it.listState.items.map { card -> card.cardInfo.title } == expected }
        }
        assertTrue(expected.isNotEmpty() && expected.size < cards.size)
        assertEquals(chosen, filtered.filters)
        assertTrue(backend.requests.any {
            it.contains("filter%5Bgenre_ids_include%5D=g-drama") && it.contains("filter%5Bquick_filter_ids_include%5D=new")
        })
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
        private val backend get() = stub.backend
    }
}
