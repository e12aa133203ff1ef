/*
 * Shows one card collection as a paged grid and serves as the parent that the filters dialog works
 * with. The view model is built from the navigation arguments: the collection id comes from a
 * passed collection when there is one, otherwise from the collectionId string. initView wires the
 * list, reports the visible item range on each scroll and asks the view model for more items near
 * the end. observeData then collects content while resumed and sets the toolbar title, the column
 * count and the list items.
 */
package com.talnemex.smartphone.screens.collectionDetails

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.recyclerview.addEndReachedListener
import app.recyclerview.addOnScrolledListener
import app.recyclerview.disableItemAnimations
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.common.features.viewmodels.cardCollection.CollectionViewModel
import com.talnemex.smartphone.databinding.FragmentCollectionBinding
import com.talnemex.smartphone.features.filters.dialog.FiltersDialogFragment
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.createGridCardsAdapter
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import com.talnemex.smartphone.util.view.enableToolbarMarquee
import ui.list.EventViewHolder
import res.DimenRes
import res.LayoutIds
import cardlayout.spanCountResOf
import decorations.SpacingDecoration
import filters.FilterHost
import toothpick.ktp.KTP

class CollectionFragment : MvvmDiFragment<FragmentCollectionBinding, CollectionViewModel>(
    FragmentCollectionBinding::inflate,
    CollectionViewModel::class,
    { args ->
        val collectionArgs = CollectionFragmentArgs.fromBundle(args)
        /**
         * A passed collection's id wins; otherwise collectionId must be non-null, or `!!` throws
         * NullPointerException.
         */
        val collectionId =
            CardsContext.CollectionId(value = collectionArgs.collection?.id ?: collectionArgs.collectionId!!)
        /**
         * The view model gets a subscope of the root scope, opened under its own class.
         */
        val scope = KTP.openRootScope().openSubScope(CollectionViewModel::class.java)
        CollectionViewModel(collectionId, collectionArgs.collection, scope)
    },
),
    FiltersDialogFragment.FilterDialogParent {

    // Built lazily on first access; it adds a holder that renders EmptyItem rows with
    // EventViewHolder.
    private val diffAdapter by lazy {
        createGridCardsAdapter(router) {
            addHolder(EmptyItem::class.java, LayoutIds.itemEmpty, maxRecycledViewsCount, true, { _, view -> EventViewHolder(view) }, null)
        }
    }
    // Handed to the filters dialog through displayState; it starts out visible.
    private val filtersVisible = mutableStateOf(true)
    // Assigned in initView and read by the scroll listener and the content collector; reading it
    // before initView throws UninitializedPropertyAccessException.
    private lateinit var gridLayoutManager: GridLayoutManager

    override val toolbar: Toolbar? get() = binding.toolbar

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Starts with one column; the real span count is set once the collection content arrives.
        gridLayoutManager = GridLayoutManager(requireContext(), 1)
        binding.list.run {
            disableItemAnimations()
            layoutManager = gridLayoutManager
            adapter = diffAdapter
            SpacingDecoration.attach(this, resources.getDimensionPixelSize(DimenRes.itemSpacing), resources.getDimensionPixelSize(DimenRes.itemSpacingVertical), emptySet())
            addOnScrolledListener {
                // Sends first and last visible positions, e.g. rows 4 to 11 give 4..11; with
                // nothing laid out both are NO_POSITION (-1), giving -1..-1.
                viewModel.displayedListState.visibleIndexRangeFlow.value = IntRange(
                    gridLayoutManager.findFirstVisibleItemPosition(),
                    gridLayoutManager.findLastVisibleItemPosition()
                )
            }
            attachBottomContentPaddingToRecyclerView()
            // Fires the view model's paging request when the scroll nears the list end.
            addEndReachedListener { viewModel.handleScrollNearToEnd() }
        }
        setFilterPlaceholderContent(binding.listFilters)
    }

    override fun observeData() {
        super.observeData()
        binding.pageStateView.bindToLifecycle(viewLifecycleOwner, viewModel.stateHandler)

        viewModel.stateHandler.contentFlow.collectWhenResumed { state ->
            val items = state.listState
            val collection = state.collection

            // The name is compared first so the marquee is set up again only when the title really
            // changes, not on every emission.
            if (binding.toolbar.title != collection.name) {
                binding.toolbar.title = collection.name
                binding.toolbar.enableToolbarMarquee()
            }
            // The column count is an integer resource chosen by the collection's layout type.
            gridLayoutManager.spanCount = resources.getInteger(collection.layoutSettings.type.spanCountResOf)

            // A trailing loading placeholder is shown while more items are being loaded
            diffAdapter.submitItems(
                items.items + listOfNotNull(LoadingItem.takeIf { items.isLoading })
            )
        }
    }

    override val fragment: Fragment get() = this
    override val displayState: MutableState<Boolean> get() = filtersVisible
    override val filterHost: FilterHost get() = viewModel
}
