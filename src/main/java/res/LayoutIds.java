/*
 * Layout resource ids, passed to LayoutInflater.inflate, setContentView or a layout-taking
 * constructor. Some field names match their resource, some camel-case it, and some name a file
 * with a different name, so search by the right-hand resource to find the XML. Each id names a
 * whole layout file, not a view inside one.
 */
package res;

/**
 * Holds resource ids for layouts.
 */
public final class LayoutIds
{
  /**
   * Upper-case fields here read the lower-case resource, so downloads_settings_footer is the file
   * behind this one.
   */
  public static final int DOWNLOADS_SETTINGS_FOOTER = com.talnemex.smartphone.R.layout.downloads_settings_footer;

  public static final int DOWNLOADS_STORAGE_ITEM = com.talnemex.smartphone.R.layout.downloads_storage_item;

  /**
   * LOADING_ITEM reads epg_loading_item, not a file named loading_item; TV_GUIDE_CHANNEL below
   * reads epg_tv_guide_channel.
   */
  public static final int LOADING_ITEM = com.talnemex.smartphone.R.layout.epg_loading_item;

  public static final int QUALITY_DOWNLOAD_BOTTOM_BAR = com.talnemex.smartphone.R.layout.quality_download_bottom_bar;

  public static final int TV_GUIDE_CHANNEL = com.talnemex.smartphone.R.layout.epg_tv_guide_channel;

  /**
   * ItemListPlan and ItemListProduct read item_list_plan and item_list_product.
   * item_purchasable_plan and item_plan_payment_method at the end are separate layouts.
   */
  public static final int ItemListPlan = com.talnemex.smartphone.R.layout.item_list_plan;

  public static final int ItemListProduct = com.talnemex.smartphone.R.layout.item_list_product;

  public static final int bigBanner = com.talnemex.smartphone.R.layout.big_banner;

  public static final int buttonCompose = com.talnemex.smartphone.R.layout.button_compose;

  public static final int chipFilter = com.talnemex.smartphone.R.layout.chip_filter;

  public static final int composeListPage = com.talnemex.smartphone.R.layout.compose_list_page;

  public static final int composeView = com.talnemex.smartphone.R.layout.compose_view;

  /**
   * The banner and banners holders exist in v1 and v2 as four separate files; editing one version
   * leaves the other as it is.
   */
  public static final int holder_banner_v1 = com.talnemex.smartphone.R.layout.holder_banner_v1;

  public static final int holder_banner_v2 = com.talnemex.smartphone.R.layout.holder_banner_v2;

  public static final int holder_banners_v1 = com.talnemex.smartphone.R.layout.holder_banners_v1;

  public static final int holder_banners_v2 = com.talnemex.smartphone.R.layout.holder_banners_v2;

  /**
   * The horizontal card holders come in three files (plain, news and playable); editing one leaves
   * the other two unchanged.
   */
  public static final int holder_card_horizontal = com.talnemex.smartphone.R.layout.holder_card_horizontal;

  public static final int holder_card_horizontal_news = com.talnemex.smartphone.R.layout.holder_card_horizontal_news;

  public static final int holder_card_horizontal_playable = com.talnemex.smartphone.R.layout.holder_card_horizontal_playable;

  public static final int holder_card_news = com.talnemex.smartphone.R.layout.holder_card_news;

  public static final int holder_card_person = com.talnemex.smartphone.R.layout.holder_card_person;

  public static final int holder_card_square = com.talnemex.smartphone.R.layout.holder_card_square;

  public static final int holder_card_vertical = com.talnemex.smartphone.R.layout.holder_card_vertical;

  public static final int holder_cards_block = com.talnemex.smartphone.R.layout.holder_cards_block;

  public static final int holder_comment = com.talnemex.smartphone.R.layout.holder_comment;

  public static final int holder_competition_events_calendar = com.talnemex.smartphone.R.layout.holder_competition_events_calendar;

  /**
   * holder_empty and itemEmpty name two different files, holder_empty and item_empty.
   */
  public static final int holder_empty = com.talnemex.smartphone.R.layout.holder_empty;

  /**
   * holder_loading is a separate file from LOADING_ITEM, which reads epg_loading_item.
   */
  public static final int holder_loading = com.talnemex.smartphone.R.layout.holder_loading;

  public static final int holder_main_live_blocking = com.talnemex.smartphone.R.layout.holder_main_live_blocking;

  public static final int holder_media_content_list_check = com.talnemex.smartphone.R.layout.holder_media_content_list_check;

  public static final int holder_media_content_list_check_small_cover = com.talnemex.smartphone.R.layout.holder_media_content_list_check_small_cover;

  public static final int holder_purchase = com.talnemex.smartphone.R.layout.holder_purchase;

  public static final int holder_screen_section = com.talnemex.smartphone.R.layout.holder_screen_section;

  public static final int holder_screen_section_small = com.talnemex.smartphone.R.layout.holder_screen_section_small;

  public static final int holder_selectable = com.talnemex.smartphone.R.layout.holder_selectable;

  public static final int holder_subpages = com.talnemex.smartphone.R.layout.holder_subpages;

  public static final int holder_tournament_header_block = com.talnemex.smartphone.R.layout.holder_tournament_header_block;

  public static final int holder_tournament_row = com.talnemex.smartphone.R.layout.holder_tournament_row;

  public static final int holder_tournament_row_item = com.talnemex.smartphone.R.layout.holder_tournament_row_item;

  public static final int itemBannersList = com.talnemex.smartphone.R.layout.item_banners_list;

  public static final int itemCollectionFilters = com.talnemex.smartphone.R.layout.item_collection_filters;

  public static final int itemEmpty = com.talnemex.smartphone.R.layout.item_empty;

  public static final int item_tv_guide_event = com.talnemex.smartphone.R.layout.item_tv_guide_event;

  public static final int layout_coordinator_page = com.talnemex.smartphone.R.layout.layout_coordinator_page;

  /**
   * The field keeps the resource's spelling, layout_nested_recyler_page. Renaming the file without
   * this reference leaves R.layout without that field, and the build fails.
   */
  public static final int layout_nested_recyler_page = com.talnemex.smartphone.R.layout.layout_nested_recyler_page;

  public static final int layout_web_page = com.talnemex.smartphone.R.layout.layout_web_page;

  /**
   * listPage reads list_page_coordinator, while list_page further down reads list_page_compose;
   * the fields look alike but inflate different files.
   */
  public static final int listPage = com.talnemex.smartphone.R.layout.list_page_coordinator;

  public static final int mainTabs = com.talnemex.smartphone.R.layout.main_tabs;

  public static final int page_list = com.talnemex.smartphone.R.layout.page_list;

  public static final int paged_list = com.talnemex.smartphone.R.layout.paged_list;

  public static final int pagerScreen = com.talnemex.smartphone.R.layout.pager_screen;

  public static final int placeholder = com.talnemex.smartphone.R.layout.placeholder;

  public static final int recyclerScreen = com.talnemex.smartphone.R.layout.recycler_screen;

  public static final int recycler_page = com.talnemex.smartphone.R.layout.recycler_page;

  public static final int rootOnly = com.talnemex.smartphone.R.layout.root_only;

  public static final int root_view = com.talnemex.smartphone.R.layout.root_view;

  public static final int screenDetails = com.talnemex.smartphone.R.layout.screen_details;

  public static final int screenWithToolbar = com.talnemex.smartphone.R.layout.screen_with_toolbar;

  public static final int toolbar_list = com.talnemex.smartphone.R.layout.toolbar_list;

  /**
   * tvGuide reads fragment_tv_guide_page and twoText below reads epg_day_header; neither field
   * name matches its file.
   */
  public static final int tvGuide = com.talnemex.smartphone.R.layout.fragment_tv_guide_page;

  public static final int twoText = com.talnemex.smartphone.R.layout.epg_day_header;

  /**
   * webViewPage reads web_view_page_merge, web_view_page reads web_view_page, and webViewScreen is
   * a third file, so choose by the resource rather than the field name.
   */
  public static final int webViewPage = com.talnemex.smartphone.R.layout.web_view_page_merge;

  public static final int webViewScreen = com.talnemex.smartphone.R.layout.web_view_screen;

  public static final int web_view_page = com.talnemex.smartphone.R.layout.web_view_page;

  public static final int contentDetails = com.talnemex.smartphone.R.layout.content_details;

  public static final int controls = com.talnemex.smartphone.R.layout.controls;

  public static final int list_page = com.talnemex.smartphone.R.layout.list_page_compose;

  public static final int swipeList = com.talnemex.smartphone.R.layout.swipe_list;

  /**
   * item_person and item_person_cards_block are separate files from holder_card_person above.
   */
  public static final int item_person = com.talnemex.smartphone.R.layout.item_person;

  public static final int item_person_cards_block = com.talnemex.smartphone.R.layout.item_person_cards_block;

  public static final int item_purchasable_plan = com.talnemex.smartphone.R.layout.item_purchasable_plan;

  public static final int item_plan_payment_method = com.talnemex.smartphone.R.layout.item_plan_payment_method;
}
