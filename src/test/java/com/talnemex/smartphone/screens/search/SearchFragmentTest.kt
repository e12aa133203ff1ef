package com.talnemex.smartphone.screens.search

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.content.search.EmptySearchResult
import com.talnemex.common.content.search.SuggestionItem
import com.talnemex.common.features.blocks.BlockTitle
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The Search page that MainActivity opens from its tab, against the stub backend: typing shows the matching
 * suggestions, submitting shows the matching cards and keeps the query among the recent ones.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {

    @Test
    fun queryShowsSuggestionsThenCardsAndIsRecentNextTime() {
        val page = openSearchPage()

        page.searchView.setQuery("matrix", false)
        awaitValue {
            page.suggestions().filterIsInstance<SuggestionItem>().map { it.value }
                .takeIf { it.containsAll(listOf("The Matrix", "The Matrix Reloaded")) }
        }

        page.searchView.setQuery("matrix", true)
        val titles = awaitValue {
            // The found cards, before the recommendations block that follows them.
            page.results().takeWhile { it !is BlockTitle }.filterIsInstance<CardItem>().map { it.cardInfo.title }
                .takeIf { it.isNotEmpty() }
        }
        assertTrue(titles.toString(), titles.containsAll(listOf("The Matrix", "The Matrix Reloaded")) && titles.size == 2)

        // Next time the field is cleared, the submitted query is offered among the recent ones.
        page.searchView.setQuery("", false)
        awaitValue { page.suggestions().filterIsInstance<SuggestionItem>().firstOrNull { it.isLocal && it.value == "matrix" } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}

/**
 * A query that matches no title: the results show the empty state for it and no cards.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentNoMatchTest {

    @Test
    fun queryWithoutMatchShowsEmptyState() {
        val page = openSearchPage()

        page.searchView.setQuery("zzzz", true)
        val items = awaitValue { page.results().takeIf { list -> list.any { it is EmptySearchResult } } }
        assertTrue(items.toString(), items.takeWhile { it !is BlockTitle }.none { it is CardItem })
        assertTrue((items.first { it is EmptySearchResult } as EmptySearchResult).query == "zzzz")
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule()
    }
}

internal class SearchPage(val root: View) {
    val searchView: SubmitEmptyQuerySearchView = root.findViewById(R.id.searchView)!!

    fun suggestions(): List<Any> = itemsOf(root.findViewById<RecyclerView>(R.id.recyclerView)!!)

    fun results(): List<Any> = itemsOf(root.findViewById<RecyclerView>(R.id.resultsList)!!)

    @Suppress("UNCHECKED_CAST")
    private fun itemsOf(list: RecyclerView): List<Any> = (list.adapter as? DiffAdapter)?.let { adapter ->
        DiffAdapter::class.java.getDeclaredField("items").apply { isAccessible = true }.get(adapter) as List<Any>
    }.orEmpty()
}

/**
 * MainActivity from the launcher, then the Search page's bottom tab clicked once the main page is open.
 */
internal fun openSearchPage(): SearchPage {
    val activity = startFromLauncher()
    val menuState = awaitValue { activity.data.menuState.value?.takeIf { it.pages.isNotEmpty() } }
    awaitValue { activity.router.navController.currentDestination?.id?.takeIf { it == menuState.mainPageId } }
    val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)!!
    val index = menuState.pages.indexOfFirst { it is PageItem.Search }
    bottomNav.findViewById<View>(bottomNav.menu.getItem(index).itemId)!!.performClick()
    val searchView = awaitValue { findView(activity.window.decorView) { it is SubmitEmptyQuerySearchView } }
    return SearchPage(FragmentManager.findFragment<SearchFragment>(searchView).requireView())
}
