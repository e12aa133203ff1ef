/*
 * Drives the app under Robolectric against a stub backend: after sign-in it follows a collection
 * row's action button from the main page to that collection's grid, and scrolls until the grid's
 * view model holds every card the stub's catalog lists for the collection. It then works the
 * filters through Compose semantics nodes, both in the grid and in the dialog's own window: it
 * picks a genre, finds the done button as a newly clickable node without a label, clears the
 * choice and reopens the dialog. Last, it opens a tab that the companion's rule inserts into the
 * catalog's page list. Expected cards are always read from the catalog JSON, so the checks follow
 * the stub's data.
 */
package com.talnemex.smartphone.screens.collectionDetails

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.talnemex.common.content.cardCollection.BlockCardCollectionWithItems
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.features.viewmodels.cardCollection.CollectionViewModel
import com.talnemex.common.features.viewmodels.singleCollection.SingleCollectionState
import com.talnemex.common.features.viewmodels.singleCollection.SingleCollectionViewModel
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.filters.dialog.FiltersDialogFragment
import com.talnemex.smartphone.screens.blocks.BlocksPageFragment
import com.talnemex.smartphone.screens.blocks.banners.RowBlockViewHolder
import com.talnemex.smartphone.screens.blocks.click
import com.talnemex.smartphone.screens.blocks.composeNodes
import com.talnemex.smartphone.screens.blocks.drawFrame
import com.talnemex.smartphone.screens.blocks.label
import com.talnemex.smartphone.screens.blocks.pageFragment
import com.talnemex.smartphone.screens.blocks.signIn
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import com.talnemex.smartphone.screens.singleCollection.SingleCollectionPageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A collection row's "see all": its more button opens the collection's grid, which pages through the whole
 * collection as the user scrolls; the filters row's button opens the filters dialog, where the chosen genre,
 * applied, narrows the grid to the matching cards, and once the row's clear button drops it the dialog reopens with
 * nothing chosen. A single-collection page shows its collection from its tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the filters row draws a vector icon, which needs real bitmaps
class CollectionDetailsTest {

    @Test
    fun seeAllGridPagesAndTheFiltersDialogNarrowsIt() {
        // Sign-in sets the token before the launch, so the app starts signed in and loads its
        // user-based rows.
        signIn()
        val activity = startFromLauncher()
        val main = awaitValue { activity.pageFragment<BlocksPageFragment>() }
        val blocks = main.requireView().findViewById<RecyclerView>(R.id.blocksList)!!
        // The row may lie below the screen. Each pass draws a frame so the list lays out. While no
        // attached holder is that row, it scrolls 60 px and yields null, so the wait goes on.
        val row = awaitValue {
            activity.drawFrame()
            blocks.children.map { blocks.getChildViewHolder(it) }.filterIsInstance<RowBlockViewHolder<*>>()
                .firstOrNull { (it.item as? BlockCardCollectionWithItems)?.id == "blk-all" }
                ?: null.also { blocks.scrollBy(0, 60) }
        }
        // The row's action button is its "see all", which leads to the collection's grid fragment.
        row.itemView.findViewById<View>(R.id.actionButton)!!.performClick()

        val grid = awaitValue { activity.pageFragment<CollectionFragment>() }
        val viewModel = ViewModelProvider(grid)[CollectionViewModel::class.java]
        val list = grid.requireView().findViewById<RecyclerView>(R.id.list)!!
        // Each expected card is an (id, name, genre ids) triple, in catalog order; the grid must
        // end with these titles in this order.
        val cards = collectionCards("col-all")
        // Each pass scrolls 2000 px toward the end, which asks for the next page. It stops once
        // nothing is loading and the item count equals the catalog's.
        val all = awaitValue {
            activity.drawFrame()
            list.scrollBy(0, 2000)
            viewModel.stateHandler.content?.takeIf { !it.listState.isLoading && it.listState.items.size == cards.size }
        }
        assertEquals(cards.map { it.second }, all.listState.items.map { it.cardInfo.title })
        assertEquals("All titles", grid.requireView().findViewById<Toolbar>(R.id.toolbar)!!.title.toString())
        // The page offset is read from each of this collection's requests, whose brackets arrive
        // URL-encoded. Requests without an offset are dropped rather than failing. More than one
        // distinct offset shows that the grid fetched in several pages.
        val offsets = backend.requests.filter { it.contains("collection_id_eq%5D=col-all") }
            .mapNotNull { Regex("page%5Boffset%5D=(\\d+)").find(it)?.groupValues?.get(1)?.toInt() }.toSet()
        assertTrue(offsets.toString(), offsets.size > 1)

        // The filters row's button opens the dialog; Drama is chosen and applied (the dialog's done button).
        val filtersButton = awaitValue { activity.drawFrame(); composeNodes(grid.requireView()).firstOrNull { it.label == "Dropdown filters" } }
        assertTrue(filtersButton.click())
        // The dialog is a child fragment of the grid, found by its tag.
        val dialog = awaitValue { grid.childFragmentManager.findFragmentByTag("filters_tag") as? FiltersDialogFragment }
        // The dialog draws in its own window, so its nodes come from that window's decor view; the
        // list stays empty until the window exists.
        fun dialogNodes(shown: FiltersDialogFragment = dialog): List<SemanticsNode> = shown.dialog?.window?.decorView?.let { composeNodes(it) }.orEmpty()
        val drama = awaitValue { dialogNodes().firstOrNull { it.label == "Drama" } }
        // Snapshots taken before the choice: the clickable ids let the done button be told apart,
        // and the labels under each clickable are compared with the reopened dialog.
        val clickableBefore = dialogNodes().filter { it.isClickable() }.map { it.id }.toSet()
        val firstShown = dialogNodes().filter { it.isClickable() }.map { it.labelsBelow() }
        assertTrue(drama.click())
        // The done button shows once the choice differs from the applied filters: the one new clickable without a label.
        val done = awaitValue {
            // The wanted node is clickable, absent from the snapshot, and has no text or
            // description anywhere below it. Chips such as Drama carry labels, so they never
            // match.
            dialogNodes().firstOrNull { it.isClickable() && it.id !in clickableBefore && it.labelsBelow().isEmpty() }
        }
        assertTrue(done.click())

        val dramaCards = cards.filter { "g-drama" in it.third }.map { it.second }
        // On timeout, the failure carries the current filters, titles, loading flag, dialog labels
        // and this collection's requests, and keeps the first error as its cause.
        val filtered = runCatching {
            awaitValue {
                activity.drawFrame()
                list.scrollBy(0, 2000)
                viewModel.stateHandler.content?.takeIf { !it.listState.isLoading && it.listState.items.map { card -> card.cardInfo.title } == dramaCards }
            }
        }.getOrElse {
            throw AssertionError("filters ${viewModel.filters.value} shown ${viewModel.stateHandler.content?.listState?.items?.map { card -> card.cardInfo.title }} " +
                "loading ${viewModel.stateHandler.content?.listState?.isLoading} dialog ${dialogNodes().map { node -> node.label }} requests ${backend.requests.filter { r -> "col-all" in r }}", it)
        }
        // This guards the check itself: with no drama cards, or with every card drama, the
        // narrowed list would prove nothing.
        assertTrue(dramaCards.isNotEmpty() && dramaCards.size < cards.size)
        // The applied filters hold exactly one group, and Drama is its only selected option.
        assertEquals(listOf("Drama"), filtered.filters!!.groupFilters.single().selectedOptions.map { it.name })
        // The genre must reach the backend as a filter on this collection's request, not only
        // narrow the list on the device.
        assertTrue(backend.requests.any { it.contains("collection_id_eq%5D=col-all") && it.contains("filter%5Bgenre_ids_include%5D=g-drama") })

        // The row's clear button drops the choice (the row redrawn without its badge "1"); the dialog reopened then
        // shows what is applied, as at first (nothing chosen, no done button), not the choice cleared.
        assertTrue(composeNodes(grid.requireView()).first { it.label == "Close filters" }.click())
        // No node labelled "1" means the row has been redrawn after the clear.
        val rowCleared = awaitValue { activity.drawFrame(); composeNodes(grid.requireView()).takeIf { row -> row.none { it.label == "1" } } }
        assertTrue(rowCleared.first { it.label == "Dropdown filters" }.click())
        // The wait is for a new dialog instance, not the first one found under the same tag.
        val reopened = awaitValue { (grid.childFragmentManager.findFragmentByTag("filters_tag") as? FiltersDialogFragment)?.takeIf { it !== dialog } }
        awaitValue { dialogNodes(reopened).firstOrNull { it.label == "Drama" } }
        // The reopened dialog shows the same clickables with the same labels, which means nothing
        // is chosen and no done button is shown.
        assertEquals(firstShown, dialogNodes(reopened).filter { it.isClickable() }.map { it.labelsBelow() })

        // The single-collection page (its tab) shows its collection.
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
        // When the tab is missing, the error lists the tabs shown and the activity's menu pages.
        val seriesTab = bottomNav.menu.children.firstOrNull { it.title == "Series" }
            ?: throw AssertionError("tabs ${bottomNav.menu.children.map { it.title }.toList()} pages ${activity.data.menuState.value?.pages}")
        bottomNav.selectedItemId = seriesTab.itemId
        val single = awaitValue { activity.pageFragment<SingleCollectionPageFragment>() }
        val singleViewModel = ViewModelProvider(single)[SingleCollectionViewModel::class.java]
        val series = collectionCards("col-series").map { it.second }
        // The list may not exist yet, hence the safe call. Scrolling loads further pages until the
        // titles equal the catalog's series cards.
        val shown = awaitValue {
            activity.drawFrame()
            single.requireView().findViewById<RecyclerView>(R.id.list)?.scrollBy(0, 2000)
            singleViewModel.stateHandler.content?.takeIf { it.cardTitles() == series }
        }
        // The page shows the collection that the rule inserted.
        assertEquals("col-series", shown.page.collection.id)
    }

    /**
     * A node counts as clickable when its semantics carry an OnClick action.
     */
    private fun SemanticsNode.isClickable() = config.getOrNull(SemanticsActions.OnClick) != null

    /**
     * This walks depth-first and collects each non-empty label below the node, leaving out the
     * node's own label.
     */
    private fun SemanticsNode.labelsBelow(): List<String> =
        children.flatMap { listOf(it.label).filter(String::isNotEmpty) + it.labelsBelow() }

    /**
     * Only card items count; other item kinds in the state are skipped.
     */
    private fun SingleCollectionState.cardTitles(): List<String?> =
        items.filterIsInstance<CardItem>().map { it.cardInfo.title }

    /** The collection's cards from the catalog: id, name, genre ids. */
    private fun collectionCards(collectionId: String): List<Triple<String, String, List<String>>> {
        // If the catalog lacks the collection or a listed card, first throws and the test fails.
        val collection = backend.catalog.getAsJsonArray("card_collections").map { it.asJsonObject }.first { it["id"].asString == collectionId }
        val cards = backend.catalog.getAsJsonArray("cards").map { it.asJsonObject }
        return collection.getAsJsonArray("card_ids").map { id ->
            val card = cards.first { it["id"].asString == id.asString }
            Triple(card["id"].asString, card["name"].asString, card.getAsJsonArray("genre_ids").map { it.asString })
        }
    }

    companion object {
        /**
         * The block edits the catalog on its receiver and returns that receiver.
         */
        @get:ClassRule @JvmStatic val stub = StubBackendRule {
            // A single-collection page, second in the page list, so that its tab is in the bottom bar.
            val pages = catalog.getAsJsonArray("pages")
            // The page list is replaced by a new array that holds only the first page; pages still
            // refers to the old array. For example, [A, B, C] becomes [A, series, B, C].
            catalog.add("pages", JsonArray().apply { add(pages[0]) })
            catalog.getAsJsonArray("pages").add(JsonParser.parseString(
                """{"id": "page-series", "uid": "series", "slug": "series", "name": "Series", "object": "single_card_collection_page",
                   "navigation_style": null, "index_page": false, "images": [], "subpages": [],
                   "blocks": [{"id": "blk-series-only", "object": "card_collection_block", "title": "", "resource_types": null,
                     "card_collection": {"id": "col-series", "slug": "series", "name": "Series", "description": null, "update_interval": 3600,
                       "seo_title": null, "seo_keywords": null, "seo_description": null, "card_config": {"layout": "vertical", "disable_text": false},
                       "search_filters_group": null},
                     "search_filters_group": null, "competition_id": null, "channel_slug": null, "competition_stage_id": null,
                     "recommendation_context": null}]}"""
            ))
            // The old pages after the first follow the series page, in their old order.
            pages.drop(1).forEach { catalog.getAsJsonArray("pages").add(it) }
            this
        }
        /**
         * This gives short access to the stub's backend, whose catalog and recorded requests the
         * checks read.
         */
        private val backend get() = stub.backend
    }
}
