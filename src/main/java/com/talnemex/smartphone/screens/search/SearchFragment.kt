/*
 * Runs the search screen: a search field, a suggestion list shown only while the field has focus,
 * and a grid of results. Typed text goes to the view model on every change, and a query is applied
 * on submit or when the field loses focus, unless `SearchCommandRouter` consumes it first. Each
 * content state from the view model refills both adapters. The results grid gets its layout
 * manager and adapter on the first state after each view creation, tracked by `initialized`,
 * because the span count comes from that state. Scroll range and end-of-list events flow back to
 * the view model, and the fragment serves as the filter dialog's parent.
 */
package com.talnemex.smartphone.screens.search

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cardlayout.spanCountResOf
import commands.SearchCommandRouter
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.common.content.search.EmptySearchResult
import com.talnemex.common.content.search.SearchViewModel
import com.talnemex.common.content.search.SuggestionItem
import com.talnemex.common.content.search.TopMatchItem
import com.talnemex.common.utils.hasBackStack
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.view.hideKeyboard
import com.talnemex.kotlin.extensions.view.showKeyboard
import com.talnemex.kotlin.extensions.view.setOnClickWithDoubleCheck
import com.talnemex.kotlin.extensions.view.setPaddings
import com.talnemex.smartphone.R
import app.ui.binding.SearchScreenBinding
import app.ui.binding.SearchTopMatchItemBinding
import app.ui.binding.ItemTitleBinding
import app.ui.binding.TextImageItemBinding
import com.talnemex.smartphone.features.filters.dialog.FiltersDialogFragment
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.hasBackStackEntry
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.blocks.banners.EmptySearchResultViewHolder
import com.talnemex.smartphone.screens.blocks.banners.TitleBlockViewHolder
import com.talnemex.smartphone.screens.createGridCardsAdapter
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import com.talnemex.utils.Log
import com.talnemex.utils.TvLog
import decorations.SpacingDecoration
import filters.FilterHost
import ui.list.EventViewHolder
import app.recyclerview.addEndReachedListener
import app.recyclerview.addOnScrolledListener
import app.recyclerview.disableItemAnimations
import app.recyclerview.scrollToTopOnInsert
import toothpick.ktp.KTP

/**
 * The view model factory passes a Toothpick sub-scope opened from the root scope, the
 * `searchPageId` read from the fragment arguments, and the qualified name of `MainActivity`.
 */
class SearchFragment :
    MvvmDiFragment<SearchScreenBinding, SearchViewModel>(
        SearchScreenBinding::inflate,
        SearchViewModel::class,
        { bundle ->
            SearchViewModel(
                KTP.openRootScope().openSubScope(javaClass),
                SearchFragmentArgs.fromBundle(bundle).searchPageId,
                MainActivity::class.qualifiedName!!
            )
        }
    ),
    FiltersDialogFragment.FilterDialogParent,
    SearchView.OnQueryTextListener {

    // Becomes true once the results grid is wired to a content state. `initializeView` reads it
    // before resetting it, so the keyboard pops up only when no state has been shown yet.
    private var initialized: Boolean = false
    // Stays null until the first content state arrives, and the scroll listener skips updates
    // while it is null.
    private var gridLayoutManager: GridLayoutManager? = null

    // Wraps the shared grid card adapter and adds view types for the empty placeholder and for a
    // search with no results.
    private val cardsAdapter by lazy {
        createGridCardsAdapter(router) { _ ->
            register<EmptyItem>(R.layout.search_empty_item, true) {
                EventViewHolder(it)
            }
            register<EmptySearchResult>(R.layout.search_empty_result, true) {
                EmptySearchResultViewHolder(ItemTitleBinding.bind(it))
            }
        }
    }
    // Holds the rows shown in the suggestion list, which are suggestions followed by top matches.
    private val suggestionsAdapter by lazy {
        DiffAdapter.create {
            register<SuggestionItem>(R.layout.search_suggestion_item, false) {
                // `setQuery` with submit set to true routes a tapped suggestion through
                // `onQueryTextSubmit`, the same path as a typed query.
                SuggestionViewHolder(TextImageItemBinding.bind(it)) { item ->
                    binding.searchView.setQuery(item.value, true)
                }
            }

            register<TopMatchItem>(R.layout.search_top_match_item, false) {
                // A top match with a null deep link does nothing on tap.
                TopMatchViewHolder(SearchTopMatchItemBinding.bind(it)) { item ->
                    item.deepLink?.let { deepLink ->
                        router.navigateToUri(Uri.parse(deepLink))
                    }
                }
            }
        }
    }

    /**
     * Handles search view focus handling
     */
    private fun handleFocusChange(searchBinding: SearchScreenBinding, view: View, hasFocus: Boolean) {
        // Losing focus applies whatever text is in the field, so leaving the field counts as a
        // search even without pressing submit.
        if (hasFocus) {
            // Show search suggestions
            searchBinding.recyclerView.visibility = View.VISIBLE
        } else {
            // Apply search query from text field
            data.onQuerySubmitted(searchBinding.searchView.query.toString())
            // Hide search suggestions
            searchBinding.recyclerView.visibility = View.GONE
        }
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // A query that the command router handles never reaches the view model, and focus and
        // keyboard stay as they are. Both branches return true, so `SearchView` does not run its
        // default submit action.
        if (SearchCommandRouter.instance.handle(query)) {
            return true
        } else {
            data.onQuerySubmitted(query)
            // Clearing focus also fires the focus listener, which hides the suggestion list.
            binding.searchView.clearFocus()
            view?.hideKeyboard()
            return true
        }
    }

    override fun onQueryTextChange(newText: String): Boolean {
        data.onQueryChanged(newText)
        return true
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        // Initialize suggestions list
        binding.recyclerView.disableItemAnimations()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = suggestionsAdapter

        setFilterPlaceholderContent(binding.composeView)

        // If we are in search root, back navigation should be here
        val isSearchRoot = !(router.navController.hasBackStack() && hasBackStackEntry())
        binding.searchView.setPaddings(
            start = if (isSearchRoot) resources.getDimensionPixelOffset(R.dimen.searchMargin) else 0
        )
        binding.backButton.visibility = if (isSearchRoot) View.VISIBLE else View.GONE
        binding.backButton.setOnClickWithDoubleCheck {
            navigateBack()
        }
        if (!initialized && isSearchRoot) {
            binding.searchView.showKeyboard()
        }

        // Initialize results list
        binding.resultsList.disableItemAnimations()
        SpacingDecoration.attach(
            binding.resultsList,
            binding.resultsList.context.resources.getDimensionPixelSize(R.dimen.listSpacing),
            excludedHolders = setOf(TitleBlockViewHolder::class)
        )
        // Publishes the first and last visible positions on each scroll, for example rows 4
        // through 11 on screen give `IntRange(4, 11)`.
        binding.resultsList.addOnScrolledListener {
            gridLayoutManager?.let { layoutManager ->
                data.displayedListState.visibleIndexRangeFlow.value = IntRange(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition()
                )
            }
        }
        binding.resultsList.attachBottomContentPaddingToRecyclerView()
        // Asks the view model to load more results when the list nears its end.
        binding.resultsList.addEndReachedListener {
            data.handleScrollNearToEnd()
        }
        binding.resultsList.scrollToTopOnInsert()

        // Handle actions over search field
        val searchBinding = binding
        binding.searchView.setOnQueryTextListener(this)
        binding.searchView.setOnQueryTextFocusChangeListener { v, hasFocus ->
            handleFocusChange(searchBinding, v, hasFocus)
        }

        // Resetting the flag makes the next content state build a fresh layout manager and attach
        // the adapter to this new results list.
        initialized = false
    }

    override val fragment: Fragment
        get() = this

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()

        binding.pageState.bindToLifecycle(viewLifecycleOwner, data.stateHandler)

        data.eventExpandAppBar.collectWhenResumed {
            binding.appBar.setExpanded(true)
        }

        data.stateHandler.contentFlow.collectWhenResumed { state ->
            if (!initialized) {
                // The span count comes from the card layout type of the state that arrives first.
                // Later states do not change it until the view is recreated.
                gridLayoutManager = GridLayoutManager(context, resources.getInteger(state.cardLayoutSettings.type.spanCountResOf)).also {
                    binding.resultsList.layoutManager = it
                }
                binding.resultsList.adapter = cardsAdapter
                initialized = true
            }
            // Copies the state's filter visibility into the Compose state read by the filter
            // placeholder.
            displayState.value = state.isFiltersShown

            state.items.let { items ->
                if (TvLog.hasLogSinks()) TvLog.debugTagged(Log.callerTag(), items.items.size.toString())
                // Appends a loading row while more items are loading, so 20 items with `isLoading`
                // set become 21 rows.
                cardsAdapter.setItems(items.items + listOfNotNull(LoadingItem.takeIf { items.isLoading }))
            }

            state.suggestions.let {
                // Shows at most five suggestions, followed by every top match. For example, 8
                // suggestions and 2 top matches give 7 rows.
                suggestionsAdapter.setItems(it.subList(0, minOf(it.size, 5)) + state.topMatches)
            }
        }
    }

    override val displayState: MutableState<Boolean>
        get() = filtersShownState
    override val filterHost: FilterHost
        get() = data

    // Starts false until the first content state sets it.
    private val filtersShownState = mutableStateOf(false)
}
