/*
 * Shows a grid of user-based cards (such as continue watching or favourites) from CardsViewModel,
 * with paging, multi-select for deletion and a selection tooltip. The arguments bundle builds the
 * view model and decides whether the screen has its own toolbar. initializeView sets up the grid
 * and reports visible ranges and end-of-list to the view model. onViewLifecycleCreated then turns
 * content updates into adapter items and action-bar changes. tooltipState links the child-attach
 * listener, which fills it, to the ComposeView, which draws and dismisses it.
 */
package com.talnemex.smartphone.screens.cards

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cardlayout.spanCountResOf
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.CardsType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.common.features.selection.countSelected
import com.talnemex.common.features.viewmodels.cardCollection.CardsViewModel
import com.talnemex.difflist.DiffAdapter
import com.talnemex.smartphone.R
import com.talnemex.smartphone.databinding.FragmentCardsBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.createGridCardsSelectionAdapter
import com.talnemex.smartphone.screens.main.ActionBarForSelection
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import decorations.SpacingDecoration
import ui.list.EventViewHolder
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.recyclerview.addEndReachedListener
import app.recyclerview.addOnScrolledListener
import app.recyclerview.disableItemAnimations
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * The factory lambda gets the arguments bundle and builds the view model from it, turning the
 * content type array back into a list.
 */
class CardsFragment : MvvmDiFragment<FragmentCardsBinding, CardsViewModel>(
    FragmentCardsBinding::inflate,
    CardsViewModel::class,
    { args ->
        val screenArgs = CardsFragmentArgs.fromBundle(args)
        CardsViewModel(screenArgs.type, screenArgs.cardsContext, screenArgs.contentTypes.toList(), screenArgs.recommendationContext)
    },
) {
    companion object {
        fun createContinueWatchingFragment(
            cardsContext: CardsContext,
            contentTypes: List<ContentType>,
            isSelectable: Boolean
        ): CardsFragment {
            return createFragment(CardsType.UserBased.ContinueWatching, cardsContext, contentTypes, isSelectable)
        }

        fun createFavouritesFragment(
            cardsContext: CardsContext,
            contentTypes: List<ContentType>,
            isSelectable: Boolean
        ): CardsFragment {
            return createFragment(CardsType.UserBased.Favourites, cardsContext, contentTypes, isSelectable)
        }

        /**
         * Title is always null here, and isNavigationPage takes the selectable flag, so such
         * fragments hide their own toolbar and skip insets.
         */
        private fun createFragment(type: CardsType, cardsContext: CardsContext, list: List<ContentType>, selectable: Boolean): CardsFragment {
            return CardsFragment().apply {
                arguments = CardsFragmentArgs(
                    title = null,
                    type = type,
                    cardsContext = cardsContext,
                    contentTypes = list.toTypedArray(),
                    isNavigationPage = selectable
                ).toBundle()
            }
        }
    }

    // Reads the same arguments bundle that createFragment fills, so both factory-created and
    // navigated instances see identical args.
    private val navArgsDelegate by navArgs<CardsFragmentArgs>()
    private val navArgs: CardsFragmentArgs get() = navArgsDelegate

    // Built on first use. The first callback ignores its second parameter and marks the model's id
    // as selected. The second returns true only when selection is allowed and not yet in selection
    // mode, and in that case it deselects the item; with no content it returns false. EmptyItem
    // rows also get a holder using item_empty.
    private val diffAdapter: DiffAdapter by lazy {
        createGridCardsSelectionAdapter(
            router,
            { model, _ ->
                viewModel.deletionItems.select(model.id)
            },
            { item ->
                viewModel.stateHandler.content?.selectionState?.let {
                    (it.isSelectionAllowed && !it.isSelectionMode).also { handled ->
                        if (handled) viewModel.deletionItems.deselect(item.id)
                    }
                } ?: false
            },
            {
                addHolder(
                    EmptyItem::class.java,
                    R.layout.item_empty,
                    maxRecycledViewsCount,
                    true,
                    { _, view -> EventViewHolder(view) },
                    null
                )
            }
        )
    }

    // A navigation page neither shows this toolbar nor applies insets, since both depend on the
    // same flag.
    override val isToolbarEnabled: Boolean get() = navArgs.isNavigationPage.not()

    override val shouldApplyInsets: Boolean get() = navArgs.isNavigationPage.not()

    override val toolbar: Toolbar
        get() = binding.toolbar

    // Compose reads this in setContent, so setting it shows or replaces the tooltip and setting
    // null hides it.
    private val tooltipState = mutableStateOf<TooltipDialogContent?>(null)

    // Retries the selection tooltip while the list's children change.
    private val scrollListener = object : RecyclerView.OnChildAttachStateChangeListener {
        // Attaching is routed to the detach handler so both events retry in the same way.
        override fun onChildViewAttachedToWindow(view: View) = onChildViewDetachedFromWindow(view)

        // An attached or detached child triggers a retry, and only while the adapter has items, so an
        // empty list never posts a tooltip attempt.
        override fun onChildViewDetachedFromWindow(view: View) {
            val diffAdapter = diffAdapter
            if (diffAdapter.getItemCount() > 0) {
                // Posting defers the attempt until the current layout pass ends, so getChildAt(0)
                // sees a laid-out child.
                binding.list.post { createTooltip() }
            }
        }
    }

    // Anchors the tooltip to the first list child; stops listening once it is shown or not allowed.
    private fun createTooltip() {
        val stateHandler = viewModel.stateHandler.content
        val selectionState = stateHandler?.selectionState
        // If selection is not allowed, there is no content, or the prefs say not to show it, the
        // listener is removed and no further attempts happen.
        if (selectionState != null && selectionState.isSelectionAllowed && FirstTooltipPrefs.shouldShowTooltip()) {
            val childAt = binding.list.getChildAt(0)
            if (childAt != null) {
                // A null result leaves the listener registered, so the next child attach or detach
                // tries again.
                childAt.createTooltipDialogUiState(
                    R.drawable.selection_tooltip_image,
                    DpSize(67.dp, 39.dp),
                    getString(R.string.selection_tooltip_title),
                    getString(R.string.selection_tooltip_message)
                ) { calculatedState ->
                    if (calculatedState != null) {
                        tooltipState.value = calculatedState
                        binding.list.removeOnChildAttachStateChangeListener(scrollListener)
                    }
                }
            } else {
                // With no child yet the tooltip is cleared, but the listener stays, so a later
                // attach retries.
                tooltipState.value = null
            }
        } else {
            binding.list.removeOnChildAttachStateChangeListener(scrollListener)
        }
    }

    override fun onDestroyView() {
        // Clears selection and the action bar before the view goes, so neither outlives this view.
        viewModel.deletionItems.clear()
        mainActivity?.clearActionBar()
        super.onDestroyView()
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        setHasOptionsMenu(true)

        // The span count is an integer resource picked by the saved card layout type.
        val spanCount = resources.getInteger(viewModel.getCardLayoutSettings().type.spanCountResOf)
        val layoutManager = GridLayoutManager(requireContext(), spanCount)

        binding.run {
            // Only standalone pages wire back navigation, show the app bar and set a title, where
            // a null title becomes empty.
            if (!navArgs.isNavigationPage) {
                toolbar.setNavigationOnClickListener {
                    navigateBack()
                }
                toolbar.apply {
                    title = navArgs.title.orEmpty()
                }
                appBar.apply {
                    isVisible = true
                }
            }
            list.apply {
                disableItemAnimations()
                this.layoutManager = layoutManager
                adapter = diffAdapter
                addOnChildAttachStateChangeListener(scrollListener)
                SpacingDecoration.attach(
                    this,
                    context.resources.getDimensionPixelSize(R.dimen.cards_grid_spacing)
                )
                addOnScrolledListener {
                    // Sends the first to last visible positions; with no visible items both can be
                    // RecyclerView.NO_POSITION (-1).
                    viewModel.displayedListState.visibleIndexRangeFlow.value = IntRange(
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.findLastVisibleItemPosition()
                    )
                }
                attachBottomContentPaddingToRecyclerView()
                // Reaching the end asks the view model to load more.
                addEndReachedListener {
                    viewModel.handleScrollNearToEnd()
                }
            }
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // The page state view follows the state handler; its action navigates to
        // pageStateActionDestination.
        binding.pageState.bindToLifecycle(viewLifecycleOwner, viewModel.stateHandler) {
            findNavController().navigate(R.id.pageStateActionDestination)
        }

        // The navigation-page flag and system UI handler are passed on for showing the undo
        // snackbar.
        viewModel.deletionItems.showUndoSnackbar(
            this,
            navArgs.isNavigationPage,
            mainActivity?.systemUiHandler
        )

        // Groups are flattened in order and a LoadingItem goes last only while loading; for
        // example, two groups of three items while loading give seven rows.
        viewModel.stateHandler.contentFlow.collectWhenResumed { state ->
            val items = state.selectionState.groups.flatMap { it.items }
            val loading = if (state.isItemsLoading) LoadingItem else null
            diffAdapter.submitItems(items + listOfNotNull(loading))
        }

        // distinctUntilChanged stops repeated equal selection states from rebuilding the action
        // bar.
        viewModel.stateHandler.contentFlow.map { it.selectionState }
            .distinctUntilChanged()
            .collectWhenResumed {
                // A count of zero clears pending deletions and the action bar; any other count
                // shows the selection action bar.
                if (it.countSelected() == 0) {
                    viewModel.deletionItems.clear()
                    mainActivity?.clearActionBar()
                } else {
                    mainActivity?.setSelectionActionBar(
                        it,
                        actionBarForSelection = {
                            ActionBarForSelection(this, viewModel.deletionItems)
                        }
                    )
                }
            }
        // On dismiss the tooltip is cleared and FirstTooltipPrefs records that it was shown.
        binding.composeView.setContent {
            MdcTheme {
                TooltipDialog(
                    content = tooltipState.value,
                    onDismiss = {
                        tooltipState.value = null
                        FirstTooltipPrefs.markTooltipShown()
                    }
                )
            }
        }
    }
}
