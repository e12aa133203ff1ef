/*
 * Shows one collection page as a grid list, with a view model built from the page id in the
 * fragment arguments. initView sets up the RecyclerView: layout manager, spacing, preview
 * playback, and scroll listeners that report visible positions and near-end scrolling back to the
 * view model. observeData then renders each content state: toolbar title, span count and items for
 * a lazily built adapter that maps item classes to view holders. The collector needs initView to
 * have run first, because it uses the lateinit layout manager and the banner holders use the
 * preview holder. The fragment also serves as filter dialog parent, exposing its view model as
 * filter host and a visibility state.
 */
package com.talnemex.smartphone.screens.singleCollection

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import res.DimenRes
import res.LayoutIds
import app.recyclerview.addEndReachedListener
import app.recyclerview.addOnScrolledListener
import app.recyclerview.disableItemAnimations
import com.talnemex.common.content.banners.items.BigBannersList
import com.talnemex.common.content.banners.items.MiddleBannersList
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.common.content.filters.items.CollectionFiltersItem
import com.talnemex.common.features.viewmodels.singleCollection.SingleCollectionViewModel
import app.ui.binding.ComposeOnlyBinding
import app.ui.binding.DiscreteListBinding
import com.talnemex.smartphone.databinding.FragmentSingleCollectionBinding
import com.talnemex.smartphone.features.filters.dialog.FiltersDialogFragment
import com.talnemex.smartphone.screens.createGridCardsAdapter
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.blocks.banners.BigBannerBlockViewHolder
import com.talnemex.smartphone.screens.blocks.banners.MiddleBannerBlockViewHolder
import com.talnemex.smartphone.screens.blocks.banners.PreviewPlaybackHolder
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import com.talnemex.smartphone.util.view.enableToolbarMarquee
import cardlayout.spanCountResOf
import ui.list.EventViewHolder
import filters.FilterHost
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import decorations.SpacingDecoration
import kotlin.ranges.IntRange as IndexRange

class SingleCollectionPageFragment :
    MvvmDiFragment<FragmentSingleCollectionBinding, SingleCollectionViewModel>(
        FragmentSingleCollectionBinding::inflate,
        SingleCollectionViewModel::class,
        { bundle ->
            SingleCollectionViewModel(SingleCollectionPageFragmentArgs.fromBundle(bundle).pageId)
        }
    ),
    FiltersDialogFragment.FilterDialogParent {
    // Created in initView; the big banner holder callback reads it, so that callback must not fire
    // before initView.
    private lateinit var previewHolder: PreviewPlaybackHolder
    private lateinit var gridLayoutManager: GridLayoutManager

    private val navArgs by navArgs<SingleCollectionPageFragmentArgs>()

    // Starts visible and is handed to the filters dialog as displayState.
    private val filtersVisibleState: MutableState<Boolean> = mutableStateOf(true)

    // Lazy, so it is first built inside the content collector, and that one instance receives
    // every later submitItems call.
    private val adapter by lazy {
        createGridCardsAdapter(router) {
            // A lambda, not a value, so each banner holder reads the page's analytic id when it is
            // called; with no content loaded yet it yields an empty string.
            val pageAnalyticId = { data.stateHandler.content?.page?.analyticId.orEmpty() }

            addHolder(
                EmptyItem::class.java,
                LayoutIds.itemEmpty,
                maxRecycledViewsCount,
                true,
                { _, view -> EventViewHolder(view) },
                null
            )

            addHolder(
                CollectionFiltersItem::class.java,
                LayoutIds.itemCollectionFilters,
                maxRecycledViewsCount,
                true,
                { _, view ->
                    CollectionFiltersViewHolder(
                        ComposeOnlyBinding.bind(view),
                        onBinding = { setFilterPlaceholderContent(it) }
                    )
                },
                null
            )
            // Middle and big banner lists share the same layout and are told apart only by item
            // class.
            addHolder(
                MiddleBannersList::class.java,
                LayoutIds.itemBannersList,
                maxRecycledViewsCount,
                true,
                { _, view ->
                    MiddleBannerBlockViewHolder(
                        DiscreteListBinding.bind(view),
                        router,
                        pageAnalyticId = pageAnalyticId
                    )
                },
                null
            )

            addHolder(
                BigBannersList::class.java,
                LayoutIds.itemBannersList,
                maxRecycledViewsCount,
                true,
                { _, view ->
                    BigBannerBlockViewHolder(
                        DiscreteListBinding.bind(view),
                        router,
                        pageAnalyticId = pageAnalyticId,
                        onVisibleItemChanged = { _, holder ->
                            previewHolder.onHolderDetached(holder)
                        }
                    )
                },
                null
            )
        }
    }
    override val filterHost: FilterHost
        get() = data

    override val fragment: Fragment
        get() = this

    override val displayState: MutableState<Boolean>
        get() = filtersVisibleState

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // One column only until the first content state sets the real span count.
        gridLayoutManager = GridLayoutManager(context, 1)

        binding.list.disableItemAnimations()
        binding.list.layoutManager = gridLayoutManager

        // On every scroll the first and last visible positions are written into the view model as
        // a range; with no laid-out items both positions are -1, giving the range -1..-1.
        binding.list.addOnScrolledListener {
            data.displayedListState.visibleIndexRangeFlow.value = IndexRange(
                gridLayoutManager.findFirstVisibleItemPosition(),
                gridLayoutManager.findLastVisibleItemPosition()
            )
        }
        binding.list.attachBottomContentPaddingToRecyclerView()
        // Banner ids chosen by the preview holder are passed to the view model as the selected
        // banner.
        previewHolder =
            PreviewPlaybackHolder(binding.list) { bannerId -> data.selectBanner(bannerId) }
        // Banner blocks and the filters row get no item spacing
        SpacingDecoration.attach(
            binding.list,
            binding.list.context.resources.getDimensionPixelSize(DimenRes.itemSpacing),
            binding.list.context.resources.getDimensionPixelSize(DimenRes.itemSpacingVertical),
            setOf(
                BigBannerBlockViewHolder::class,
                MiddleBannerBlockViewHolder::class,
                CollectionFiltersViewHolder::class,
            )
        )
        // Lets the view model load more items as the end of the list nears.
        binding.list.addEndReachedListener {
            data.handleScrollNearToEnd()
        }
    }

    override fun observeData() {
        super.observeData()
        binding.pageStateView.bindToLifecycle(viewLifecycleOwner, data.stateHandler)
        viewScope.launch {
            // Collection runs only while the fragment is at least RESUMED and restarts on resume;
            // collectLatest cancels handling of a state once a newer one arrives.
            data.stateHandler.contentFlow.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest { state ->

                    val toolbarTitle = state.page.collection.name
                    // Title and marquee are reset only when the name changes, not on every
                    // emission.
                    if (binding.toolbar.title != toolbarTitle) {
                        binding.toolbar.title = toolbarTitle
                        binding.toolbar.enableToolbarMarquee()
                    }

                    // Column count comes from an integer resource chosen by the collection's
                    // layout type, so it can differ between pages and configurations.
                    gridLayoutManager.spanCount =
                        resources.getInteger(
                            state.page.collection.layoutSettings.type.spanCountResOf
                        )

                    val items = state.items
                    adapter.submitItems(items)
                    // The adapter is attached after its first items are submitted and not
                    // reassigned on later emissions.
                    if (binding.list.adapter != adapter) {
                        binding.list.adapter = adapter
                    }
                }
        }
    }

    // Navigation pages get neither a toolbar nor inset handling.
    override val isToolbarEnabled: Boolean get() = !navArgs.isNavigationPage

    override val toolbar: Toolbar get() = binding.toolbar

    override val shouldApplyInsets: Boolean get() = !navArgs.isNavigationPage
}
