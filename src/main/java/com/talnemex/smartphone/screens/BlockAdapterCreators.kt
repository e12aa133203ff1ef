/*
 * Builds the type-keyed adapters for the smartphone card screens and sizes grid cells to the
 * display. Each create function gives a DiffAdapter.create builder a list of registrations, and
 * each registration pairs an item class with a layout and a holder factory. Block-level items are
 * marked fullSpan so they fill a whole grid row, while plain cards share a row. Selectable lists
 * wrap items in ItemWithSelection, so all those registrations use the one selectable layout and
 * are told apart by the wrapped item's class. Every create function ends by running a builder
 * lambda from the caller, which lets a screen add types after the defaults.
 */
package com.talnemex.smartphone.screens

import android.content.res.Resources
import android.view.View
import com.talnemex.common.content.CardsBlockItem
import com.talnemex.common.content.banners.items.MiddleBannerItem
import com.talnemex.common.content.banners.items.MiddleBannersList
import com.talnemex.common.content.banners.v1.BannerV1Item
import com.talnemex.common.content.banners.v1.BannersV1List
import com.talnemex.common.content.base.EmptyItem
import com.talnemex.common.content.base.LoadingItem
import com.talnemex.common.content.blocks.CurrentProgramLineItem
import com.talnemex.common.content.cardCollection.BlockCardCollectionGridWithItems
import com.talnemex.common.content.cardCollection.BlockCardCollectionWithItems
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.content.purchases.Purchase
import com.talnemex.common.content.sport.CompetitionEventsCalendarItem
import com.talnemex.common.content.sport.tables.GroupsTablesBlockItem
import com.talnemex.common.content.sport.tables.TournamentTableBlockHeader
import com.talnemex.common.content.sport.tables.TournamentTableHeader
import com.talnemex.common.content.sport.tables.TournamentTableRowItem
import com.talnemex.common.features.blocks.BlockTitle
import com.talnemex.common.features.blocks.SubpagesList
import com.talnemex.common.features.downloads.DownloadItem
import com.talnemex.difflist.DiffAdapter
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.difflist.ItemWithSelection
import com.talnemex.smartphone.util.SelectableViewHolder
import com.talnemex.difflist.Identifiable
import com.talnemex.smartphone.screens.downloads.list.DownloadItemWithAccess
import com.talnemex.smartphone.screens.downloads.list.DownloadListItem
import com.talnemex.smartphone.screens.main.Router
import app.display.DisplayUtils
import header.HeaderItem
import res.DimenRes
import res.LayoutIds

/**
 * Returns the pixel width of one grid column: the display width minus outer padding, per-column
 * gutters and one card spacing, split evenly. columns is an integer resource id, not a count, and
 * is resolved through resources. Example with availableWidth 1080, an offset of 8, 3 columns and a
 * spacing of 12: 1080 - 16 - 48 - 12 = 1004, and 1004 / 3 = 334.
 */
fun calculateGridColumnWidth(columns: Int, resources: Resources, availableWidth: Int): Int {
    val columnsCount = resources.getInteger(columns)
    val gridOffset = resources.getDimensionPixelOffset(DimenRes.block_grid_offset)
    // Offset on the left and right edges of the whole grid.
    val startPadding = gridOffset * 2
    // Each column gets the offset on both of its sides, so the gutters grow with the column count:
    // 3 columns at offset 8 take 48 px.
    val horizontalSpacing = gridOffset * columnsCount * 2
    // Card spacing is subtracted only once, not once per column.
    val spanSpacing = resources.getDimensionPixelSize(DimenRes.block_grid_card_spacing)

    // Nothing clamps this value. A narrow width or a large column count can make it zero or
    // negative, and the returned width follows it.
    val availableShelfWidth = availableWidth - startPadding - horizontalSpacing - spanSpacing

    // Integer division drops the remainder, so up to columnsCount - 1 pixels stay unused. A
    // resolved count of zero throws ArithmeticException.
    return availableShelfWidth / columnsCount
}

/**
 * Sizes this view as one grid column using the whole display width, not the width of its parent,
 * so the result fits only when the grid spans the screen. The view must already have layout
 * params. Writing the width field alone does not request a new layout, so this belongs before the
 * view is laid out, or a layout must be requested afterwards.
 */
fun View.setGridColumnWidth(columns: Int) {
    val availableWidth = DisplayUtils.getDisplaySize(context).x
    layoutParams.width = calculateGridColumnWidth(columns, resources, availableWidth)
}

/**
 * Adapter for a vertical grid page that mixes full-row blocks (card rows, banners, sport tables,
 * titles, loading) with single-cell cards. alsoRegisterToHorizontalAdapter is not run on this
 * builder; it is handed on to the row, subpage and grid collection factories. alsoRegister adds
 * types to this grid adapter itself.
 */
fun createGridCardsAdapter(
    router: Router,
    getAnalyticId: () -> String = { "" },
    alsoRegisterToHorizontalAdapter: DiffAdapterFactory.Builder<Unit>.() -> Unit = {},
    alsoRegister: DiffAdapterFactory.Builder<Unit>.(Router) -> Unit = {},
) = DiffAdapter.create {
    // Types registered with fullSpan = true fill an entire grid row. The card types further down
    // leave it false and sit side by side in columns.
    addHolder<CurrentProgramLineItem>(
        layoutId = LayoutIds.holder_main_live_blocking,
        fullSpan = true,
        configure = CurrentProgramHolderFactory(router),
    )
    addHolder<LoadingItem>(
        layoutId = LayoutIds.holder_loading,
        fullSpan = true,
        configure = LoadingHolderFactory
    )
    // Several block types reuse holder_cards_block. The registration is chosen by item class, so
    // each type still gets its own factory despite the shared layout.
    addHolder<BlockCardCollectionWithItems>(
        layoutId = LayoutIds.holder_cards_block,
        fullSpan = true,
        configure = CollectionRowFactory(router, alsoRegisterToHorizontalAdapter)
    )
    addHolder<SubpagesList>(
        layoutId = LayoutIds.holder_subpages,
        fullSpan = true,
        configure = SubpagesFactory(router, alsoRegisterToHorizontalAdapter)
    )
    addHolder<BlockCardCollectionGridWithItems>(
        layoutId = LayoutIds.holder_cards_block,
        fullSpan = true,
        configure = GridCollectionFactory(router, alsoRegisterToHorizontalAdapter)
    )
    // Both banner lists receive getAnalyticId as a lambda, so the factory can read the id whenever
    // it calls it, rather than getting a value fixed when the adapter is built.
    addHolder<BannersV1List>(
        layoutId = LayoutIds.holder_banners_v1,
        fullSpan = true,
        configure = BannersBlockFactory(router, getAnalyticId)
    )
    addHolder<MiddleBannersList>(
        layoutId = LayoutIds.holder_banners_v2,
        fullSpan = true,
        configure = MiddleBannerFactory(router, getAnalyticId)
    )
    addHolder<CompetitionEventsCalendarItem>(
        layoutId = LayoutIds.holder_competition_events_calendar,
        fullSpan = true,
        configure = CalendarItemCreator
    )
    addHolder<GroupsTablesBlockItem>(
        layoutId = LayoutIds.holder_cards_block,
        fullSpan = true,
        configure = GroupsTablesBlockCreator
    )
    addHolder<TournamentTableBlockHeader>(
        layoutId = LayoutIds.holder_tournament_header_block,
        fullSpan = true,
        configure = TournamentTableHeaderFactory
    )
    addHolder<TournamentTableHeader>(
        layoutId = LayoutIds.holder_tournament_row,
        fullSpan = true,
        configure = TournamentTableHeaderEventFactory
    )
    addHolder<TournamentTableRowItem>(
        layoutId = LayoutIds.holder_tournament_row_item,
        fullSpan = true,
        configure = TournamentTableRowFactory
    )
    addHolder<CardsBlockItem>(
        layoutId = LayoutIds.holder_cards_block,
        fullSpan = true,
        configure = CardsBlockFactory(router)
    )
    // Plain card types omit fullSpan, so each takes a single column.
    addHolder<CardItem.Horizontal.Common>(
        layoutId = LayoutIds.holder_card_horizontal,
        configure = HorizontalCommonCardFactory(router)
    )
    addHolder<CardItem.Horizontal.Playable>(
        layoutId = LayoutIds.holder_card_horizontal_playable,
        configure = HorizontalPlayableCardFactory(router)
    )
    addHolder<CardItem.News>(
        layoutId = LayoutIds.holder_card_news,
        configure = NewsCardFactory(router)
    )
    addHolder<CardItem.Horizontal.News>(
        layoutId = LayoutIds.holder_card_horizontal_news,
        configure = HorizontalNewsCardFactory(router)
    )
    addHolder<CardItem.Vertical>(
        layoutId = LayoutIds.holder_card_vertical,
        configure = VerticalCardHolderFactory(router)
    )
    addHolder<CardItem.Square>(
        layoutId = LayoutIds.holder_card_square,
        configure = SquareCardHolderFactory(router)
    )
    addHolder<CardItem.Person>(
        layoutId = LayoutIds.holder_card_person,
        configure = PersonCardHolderFactory(router)
    )
    addHolder<LoadingItem>(
        layoutId = LayoutIds.holder_loading,
        fullSpan = true,
        configure = LoadingItemFactory
    )
    addHolder<BlockTitle>(
        layoutId = LayoutIds.holder_screen_section,
        fullSpan = true,
        configure = BannersTitleFactory
    )
    // Runs last, after every default registration, with the same router the defaults use.
    alsoRegister(router)
}

/**
 * Adapter for a horizontal row of cards, pages and banners; none of its registrations set
 * fullSpan. The card types reuse the grid adapter's layouts but are configured by a different set
 * of holder factories.
 */
fun createHorizontalCardsAdapter(
    router: Router,
    pageAnalyticId: () -> String = { "" },
    alsoRegisterToHorizontalAdapter: DiffAdapterFactory.Builder<Unit>.() -> Unit = {},
) = DiffAdapter.create {
    addHolder<CardItem.Horizontal.Common>(
        layoutId = LayoutIds.holder_card_horizontal,
        configure = CommonCardHolderFactory(router)
    )
    addHolder<CardItem.Horizontal.Playable>(
        layoutId = LayoutIds.holder_card_horizontal_playable,
        configure = PlayableCardHolderFactory(router)
    )
    addHolder<CardItem.Horizontal.News>(
        layoutId = LayoutIds.holder_card_horizontal_news,
        configure = HorizontalNewsCardHolderFactory(router)
    )
    addHolder<CardItem.News>(
        layoutId = LayoutIds.holder_card_news,
        configure = NewsCardHolderFactory(router)
    )
    addHolder<CardItem.Vertical>(
        layoutId = LayoutIds.holder_card_vertical,
        configure = VerticalCardRowHolderFactory(router)
    )
    addHolder<CardItem.Square>(
        layoutId = LayoutIds.holder_card_square,
        configure = SquareCardRowHolderFactory(router)
    )
    addHolder<CardItem.Person>(
        layoutId = LayoutIds.holder_card_person,
        configure = PersonCardRowHolderFactory(router)
    )
    addHolder<PageItem>(
        layoutId = LayoutIds.holder_comment,
        configure = PageCardHolderFactory(router)
    )
    // Both banner holder factories get pageAnalyticId as a lambda together with the router.
    addHolder<BannerV1Item>(
        layoutId = LayoutIds.holder_banner_v1,
        configure = BannerHolderFactory(pageAnalyticId, router)
    )
    addHolder<MiddleBannerItem>(
        layoutId = LayoutIds.holder_banner_v2,
        configure = MiddleBannerHolderFactory(pageAnalyticId, router)
    )
    // Unlike the other create functions, this hook takes no router argument, so a caller that
    // needs one must capture it in the lambda.
    alsoRegisterToHorizontalAdapter()
}

/**
 * Grid in which each card can be selected. Every card type goes through registerWithSelection, so
 * the adapter must receive items wrapped in ItemWithSelection. onSelectableClick and
 * onSelectableLongClick are shared by all card types, while each type's onItemClick is a separate
 * handler built from router.
 */
fun createGridCardsSelectionAdapter(
    router: Router,
    onSelectableClick: (Identifiable, Boolean) -> Unit,
    onSelectableLongClick: (Identifiable) -> Boolean,
    alsoRegister: DiffAdapterFactory.Builder<Unit>.(Router) -> Unit,
) = DiffAdapter.create {
    registerWithSelection<CardItem.Horizontal.Common>(
        layoutId = LayoutIds.holder_card_horizontal,
        createHolder = HorizontalCommonCardCreator,
        onItemClick = HorizontalCommonCardClick(router),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    registerWithSelection<CardItem.Horizontal.Playable>(
        layoutId = LayoutIds.holder_card_horizontal_playable,
        createHolder = HorizontalPlayableCardCreator,
        onItemClick = HorizontalPlayableCardClick(router),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    // News is the only selectable card here that fills a whole row.
    registerWithSelection<CardItem.News>(
        layoutId = LayoutIds.holder_card_news,
        createHolder = NewsCardCreator,
        onItemClick = NewsCardClick(router),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
        fullSpan = true,
    )
    registerWithSelection<CardItem.Horizontal.News>(
        layoutId = LayoutIds.holder_card_horizontal_news,
        createHolder = HorizontalNewsCardCreator,
        onItemClick = HorizontalNewsCardClick(router),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    registerWithSelection<CardItem.Vertical>(
        layoutId = LayoutIds.holder_card_vertical,
        createHolder = VerticalCardCreator,
        onItemClick = VerticalCardClick(router),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    registerWithSelection<CardItem.Square>(
        layoutId = LayoutIds.holder_card_square,
        createHolder = SquareCardCreator,
        onItemClick = SquareCardClick(router),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    registerWithSelection<CardItem.Person>(
        layoutId = LayoutIds.holder_card_person,
        createHolder = PersonCardCreator,
        onItemClick = PersonCardClick(router),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    // LoadingItem is registered directly rather than through registerWithSelection, so it must be
    // submitted unwrapped, not inside ItemWithSelection.
    addHolder<LoadingItem>(
        layoutId = LayoutIds.holder_loading,
        fullSpan = true,
        configure = LoadingItemFactoryTwo
    )
    alsoRegister(router)
}

/**
 * Adapter for the downloaded parts of one series: small section headers that report taps to
 * onHeaderClick, and selectable downloaded items. alsoRegister defaults to a no-op.
 */
fun createDownloadedSeriesAdapter(
    router: Router,
    onHeaderClick: (HeaderItem<*>) -> Unit,
    onDownloadedItemClick: (DownloadItemWithAccess) -> Unit,
    onSelectableClick: (Identifiable, Boolean) -> Unit,
    onSelectableLongClick: (Identifiable) -> Boolean,
    alsoRegister: DiffAdapterFactory.Builder<Unit>.(Router) -> Unit = {},
) = DiffAdapter.create {
    // The header has no fullSpan, so in a grid with more than one column it would share its row.
    addHolder<HeaderItem<*>>(
        layoutId = LayoutIds.holder_screen_section_small,
        configure = DownloadedSeriesHeaderHolderFactory(onHeaderClick)
    )
    // Item taps go straight to the caller's onDownloadedItemClick. Selection taps use the shared
    // selection callbacks.
    registerWithSelection<DownloadItemWithAccess>(
        layoutId = LayoutIds.holder_media_content_list_check_small_cover,
        createHolder = DownloadedSeriesItemHolderFactory,
        onItemClick = onDownloadedItemClick,
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    alsoRegister(router)
}

/**
 * Adapter for the downloads list: headers, an empty-state row, finished downloads grouped as
 * series, movie or audioshow, and items still downloading. All selectable rows use
 * holder_media_content_list_check inside the selectable wrapper and differ only in holder factory
 * and click handler.
 */
fun createDownloadsAdapter(
    router: Router,
    onHeaderClick: (HeaderItem<*>) -> Unit,
    onDownloadItemClick: (DownloadItem) -> Unit,
    onSelectableClick: (Identifiable, Boolean) -> Unit,
    onSelectableLongClick: (Identifiable) -> Boolean,
    alsoRegister: DiffAdapterFactory.Builder<Unit>.(Router) -> Unit = {},
) = DiffAdapter.create {
    addHolder<HeaderItem<*>>(
        layoutId = LayoutIds.holder_screen_section_small,
        configure = DownloadsHeaderHolderFactory(onHeaderClick)
    )
    // The empty state is the only full-row type in this adapter.
    addHolder<EmptyItem>(
        layoutId = LayoutIds.holder_empty,
        fullSpan = true,
        configure = DownloadsEmptyHolderFactory
    )

    // Series and audioshow taps are handled through the router, while movie taps go back to the
    // caller through onDownloadItemClick.
    registerWithSelection<DownloadListItem.Series>(
        layoutId = LayoutIds.holder_media_content_list_check,
        createHolder = DownloadsSeriesHolderFactory,
        onItemClick = DownloadsSeriesClickHandler(router),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )

    // The movie click handler wraps the caller's callback instead of the router, so a finished
    // movie reaches the same onDownloadItemClick as items still downloading.
    registerWithSelection<DownloadListItem.Movie>(
        layoutId = LayoutIds.holder_media_content_list_check,
        createHolder = DownloadsMovieHolderFactory,
        onItemClick = DownloadsMovieClickHandler(onDownloadItemClick),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )

    registerWithSelection<DownloadListItem.Audioshow>(
        layoutId = LayoutIds.holder_media_content_list_check,
        createHolder = DownloadsAudioshowHolderFactory,
        onItemClick = DownloadsAudioshowClickHandler(router),
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )

    // Each DownloadItem subtype still downloading gets the same kind of holder and the same
    // callback, so every one renders and reacts the same way.
    registerWithSelection<DownloadItem.Movie>(
        layoutId = LayoutIds.holder_media_content_list_check,
        createHolder = DownloadingMovieHolderFactory,
        onItemClick = onDownloadItemClick,
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    registerWithSelection<DownloadItem.Episode>(
        layoutId = LayoutIds.holder_media_content_list_check,
        createHolder = DownloadingEpisodeHolderFactory,
        onItemClick = onDownloadItemClick,
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    registerWithSelection<DownloadItem.AudioShowPart>(
        layoutId = LayoutIds.holder_media_content_list_check,
        createHolder = DownloadingAudioShowPartHolderFactory,
        onItemClick = onDownloadItemClick,
        onSelectableClick = onSelectableClick,
        onSelectableLongClick = onSelectableLongClick,
    )
    // Caller-added types come after all the download registrations.
    alsoRegister(router)
}

/**
 * Adapter for the purchases list: purchase rows plus full-row loading and empty states. The caller
 * decides which of these to submit.
 */
fun createPurchasesAdapter(
    router: Router,
    alsoRegister: DiffAdapterFactory.Builder<Unit>.(Router) -> Unit = {},
) = DiffAdapter.create {
    // Only the purchase factory gets the router. The loading and empty factories are passed as
    // plain values with no arguments.
    addHolder<Purchase>(
        layoutId = LayoutIds.holder_purchase,
        configure = PurchaseHolderFactory(router)
    )
    addHolder<LoadingItem>(
        layoutId = LayoutIds.holder_loading,
        fullSpan = true,
        configure = LoadingItemCreator
    )

    addHolder<EmptyItem>(
        layoutId = LayoutIds.holder_empty,
        fullSpan = true,
        configure = EmptyHolderFactory
    )

    // Runs after the defaults, so caller registrations come last here as well.
    alsoRegister(router)
}

/**
 * Registers a holder for items of type T under layoutId; fullSpan makes it take a whole grid row.
 */
inline fun <reified T : Any> DiffAdapterFactory.Builder<Unit>.addHolder(
    layoutId: Int,
    fullSpan: Boolean = false,
    noinline configure: (Unit, View) -> DiffListViewHolder<T>,
) = addHolder(T::class.java, layoutId, maxRecycledViewsCount, fullSpan, configure, null)

/**
 * Registers items of type T wrapped in ItemWithSelection. The wrapper holder inflates layoutId
 * into its left frame; the wrapped item's exact class picks the registration.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Identifiable> DiffAdapterFactory.Builder<Unit>.registerWithSelection(
    layoutId: Int,
    noinline createHolder: (View) -> DiffListViewHolder<T>,
    noinline onItemClick: (T) -> Unit,
    noinline onSelectableClick: (Identifiable, Boolean) -> Unit,
    noinline onSelectableLongClick: (Identifiable) -> Boolean,
    fullSpan: Boolean = false,
) = addHolder(
    ItemWithSelection::class.java,
    LayoutIds.holder_selectable,
    maxRecycledViewsCount,
    fullSpan,
    { _, view ->
        SelectableViewHolder(
            view,
            layoutId,
            createHolder,
            onItemClick,
            onSelectableClick,
            onSelectableLongClick
        ) as DiffListViewHolder<ItemWithSelection<*>>
    },
    { SelectedItemExtractor(it)?.javaClass == T::class.java }
)
