/*
 * Shows a page of content blocks whose page id comes from the navigation arguments, in a
 * RecyclerView fed by a DiffAdapter. initView sets up the grid layout manager, spacing, paging on
 * scroll-to-end, reporting of the visible range and a preview playback helper. observeData
 * collects the ViewModel's content and flattens it into the adapter's item list. If the page has a
 * card collection, it is moved to the end as its own rows. Preview playback follows the lifecycle:
 * it is paused in onStop and resumed in onResume.
 */
package com.talnemex.smartphone.screens.blocks

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import app.cards.toStyleRes
import app.ui.binding.ComposeOnlyBinding
import app.ui.binding.DiscreteListBinding
import com.talnemex.common.content.banners.items.BigBannersList
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.common.content.cards.CardCollectionWithItemsListState
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.features.blocks.BlockTitle
import com.talnemex.common.features.blocks.BlocksPageViewModel
import com.talnemex.common.utils.autoScrollToTopOnInsert
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.databinding.FragmentBlocksBinding
import com.talnemex.smartphone.features.filters.dialog.FiltersDialogFragment
import com.talnemex.smartphone.screens.createGridCardsAdapter
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.blocks.banners.BigBannerBlockViewHolder
import com.talnemex.smartphone.screens.blocks.banners.ContinueWatchingViewHolder
import com.talnemex.smartphone.screens.blocks.banners.MiddleBannerBlockViewHolder
import com.talnemex.smartphone.screens.blocks.banners.MoodBannerBlockViewHolder
import com.talnemex.smartphone.screens.blocks.banners.PreviewPlaybackHolder
import com.talnemex.smartphone.screens.blocks.banners.PromoBannerBlockViewHolder
import com.talnemex.smartphone.screens.blocks.banners.ThinBannerBlockViewHolder
import com.talnemex.smartphone.screens.blocks.sport.CompetitionCalendarViewHolder
import com.talnemex.smartphone.screens.blocks.sport.GalleryItemBlockViewHolder
import com.talnemex.smartphone.screens.blocks.sport.MiniNewsBlockViewHolder
import com.talnemex.smartphone.screens.navigation.BlockGridViewHolder
import com.talnemex.smartphone.screens.singleCollection.CollectionFiltersViewHolder
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import decorations.SpacingDecoration
import epg.MiniEpgBlockViewHolder
import filters.FilterHost
import ui.list.EventViewHolder
import app.recyclerview.addEndReachedListener
import app.recyclerview.addOnScrolledListener
import app.recyclerview.disableItemAnimations

/**
 * The ViewModel is built from the fragment's argument bundle, so pageId must be present there. The
 * ViewModel also acts as the filter host for the filters dialog.
 */
class BlocksPageFragment :
    MvvmDiFragment<FragmentBlocksBinding, BlocksPageViewModel>(
        FragmentBlocksBinding::inflate,
        BlocksPageViewModel::class,
        { bundle ->
            BlocksPageViewModel(pageId = BlocksPageFragmentArgs.fromBundle(bundle).pageId)
        },
    ),
    FiltersDialogFragment.FilterDialogParent {

    // Assigned in initView and read again in observeData, so observeData depends on initView
    // having run first; otherwise the lateinit access throws.
    private lateinit var gridLayoutManager: GridLayoutManager

    override val displayState: MutableState<Boolean> = mutableStateOf(true)
    private val navArgsDelegate by navArgs<BlocksPageFragmentArgs>()

    // Created on first access, which is the adapter assignment in initView. pageAnalyticId is read
    // each time it is called, so it yields an empty string until page content has loaded.
    private val diffAdapter: DiffAdapter by lazy {
        val pageAnalyticId = { data.stateHandler.content?.page?.analyticId ?: "" }
        createGridCardsAdapter(
            router,
            getAnalyticId = pageAnalyticId,
        ) {
            // Relies on previewHolder, which is assigned later in initView; the callback must not
            // fire before that assignment.
            register<BigBannersList>(R.layout.comp_big_banners_list_block) {
                BigBannerBlockViewHolder(
                    binding = DiscreteListBinding.bind(it),
                    router = router,
                    pageAnalyticId = pageAnalyticId,
                    onVisibleItemChanged = { _, holder ->
                        previewHolder.onHolderDetached(holder)
                    }
                )
            }
            // Passes the value received from the filters holder to setFilterPlaceholderContent.
            register<CollectionFiltersItem>(R.layout.comp_collection_filters_block) {
                CollectionFiltersViewHolder(ComposeOnlyBinding.bind(it)) {
                    setFilterPlaceholderContent(it)
                }
            }
            // EmptyItem, added when the main collection has finished loading with no cards, is
            // drawn with the event layout.
            register<EmptyItem>(R.layout.item_event) {
                EventViewHolder(it)
            }
        }
    }

    override val fragment: Fragment
        get() = this

    // Filter changes from the dialog go to the page ViewModel.
    override val filterHost: FilterHost
        get() = data

    override fun onStop() {
        super.onStop()
        previewHolder.onPause()
    }

    override fun onResume() {
        super.onResume()
        previewHolder.onResume()
    }

    private lateinit var previewHolder: PreviewPlaybackHolder

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Starts with one column; observeData may replace this once, using the first main
        // collection's layout type.
        gridLayoutManager = GridLayoutManager(context, SPAN_COUNT)
        with(binding.blocksList) {
            disableItemAnimations()
            layoutManager = gridLayoutManager
            adapter = diffAdapter
            // Paging trigger: the ViewModel decides whether more blocks need loading.
            addEndReachedListener {
                this@BlocksPageFragment.data.handleScrollNearToEnd()
            }
            // Grid offset spacing is added around all holders except the listed block types, which
            // handle their own layout.
            SpacingDecoration.attach(
                this,
                context.resources.getDimensionPixelSize(R.dimen.grid_block_offset),
                excludedHolders = setOf(
                    BigBannerBlockViewHolder::class,
                    MiniEpgBlockViewHolder::class,
                    EventViewHolder::class,
                    ThinBannerBlockViewHolder::class,
                    BlockGridViewHolder::class,
                    MoodBannerBlockViewHolder::class,
                    PromoBannerBlockViewHolder::class,
                    CompetitionCalendarViewHolder::class,
                    MiniNewsBlockViewHolder::class,
                    GalleryItemBlockViewHolder::class,
                    MiddleBannerBlockViewHolder::class,
                    CollectionFiltersViewHolder::class,
                    ContinueWatchingViewHolder::class
                )
            )
            attachBottomContentPaddingToRecyclerView()
            // be sure to update the visible range
            addOnScrolledListener {
                // For example, if positions 3 to 7 are on screen, IntRange(3, 7) is published.
                // With no items, both finders return -1 (RecyclerView.NO_POSITION), giving
                // IntRange(-1, -1).
                this@BlocksPageFragment.data.displayedListState.visibleIndexRangeFlow.value =
                    IntRange(
                        gridLayoutManager.findFirstVisibleItemPosition(),
                        gridLayoutManager.findLastVisibleItemPosition()
                    )
            }
            // Created after the adapter is attached, since it is given the list itself; a banner
            // id it reports is hidden through the ViewModel.
            previewHolder = PreviewPlaybackHolder(list = this) { bannerId ->
                this@BlocksPageFragment.data.hideBanner(bannerId)
            }
            autoScrollToTopOnInsert()
        }
    }

    override fun observeData() {
        super.observeData()
        binding.pageStateView.bindToLifecycle(viewLifecycleOwner, data.stateHandler)
        // Captured by the collector, so the span count is set only for the first emission that has
        // a main collection in this observeData call.
        var spanSetuped = false
        data.stateHandler.contentFlow.collectWhenResumed { state ->
            toolbar.title = state.page.info.name
            // Only the first card collection in the page is expanded; any others stay as ordinary
            // blocks.
            val mainCard = state.items.filterIsInstance<CardCollectionWithItemsListState>().firstOrNull()
            val displayedItems = if (mainCard != null) {
                if (!spanSetuped) {
                    // The collection's layout type maps to an integer resource that holds the
                    // column count.
                    gridLayoutManager.spanCount = resources.getInteger(mainCard.collection.layoutSettings.type.toStyleRes())
                    spanSetuped = true
                }
                val cards = mainCard.listState
                // For collection id "c1" the title gets id "c1ex", so it does not collide with the
                // collection's own id. A null filters value is dropped. For example, while loading
                // with two cards the rows are title, filters, card1, card2, LoadingItem. When not
                // loading and with no cards, they are title, filters, EmptyItem.
                val mainCardItems = listOfNotNull(
                    BlockTitle(id = mainCard.collection.id + "ex", title = mainCard.collection.name),
                    mainCard.filters,
                    if (!cards.isLoading && cards.items.isEmpty()) EmptyItem else null
                ) + cards.items + listOfNotNull(if (cards.isLoading) LoadingItem else null)
                // the main collection is shown after all other blocks
                state.items.filter { it != mainCard } + mainCardItems
            } else {
                // Without a card collection, the blocks are shown as received.
                state.items
            }
            // DiffAdapter compares these rows with the previous list; items are compared by
            // equality, which also decides which entry is removed as mainCard above.
            diffAdapter.submitItems(displayedItems)
        }
    }

    // Navigation pages have neither a toolbar nor applied insets.
    override val isToolbarEnabled: Boolean get() = !args.isNavigationPage

    override val toolbar: Toolbar get() = binding.toolbar

    override val shouldApplyInsets: Boolean get() = !args.isNavigationPage

    val args: BlocksPageFragmentArgs get() = navArgsDelegate

    companion object {
        /**
         * Initial column count only; see the span change in observeData.
         */
        private const val SPAN_COUNT = 1
    }
}
