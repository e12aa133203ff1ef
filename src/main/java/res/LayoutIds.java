package res;

/**
 * Holds resource ids for layouts.
 */
public final class LayoutIds
{
  public static final int QUALITY_DOWNLOAD_BOTTOM_BAR = com.talnemex.smartphone.R.layout.quality_download_bottom_bar;

  public static final int item_tv_guide_event = com.talnemex.smartphone.R.layout.item_tv_guide_event;

  public static final int composeView = com.talnemex.smartphone.R.layout.compose_view;

  public static final int layout_web_page = com.talnemex.smartphone.R.layout.layout_web_page;

  public static final int placeholder = com.talnemex.smartphone.R.layout.placeholder;

  public static final int rootOnly = com.talnemex.smartphone.R.layout.root_only;

  public static final int root_view = com.talnemex.smartphone.R.layout.root_view;

  public static final int buttonCompose = com.talnemex.smartphone.R.layout.button_compose;

  public static final int recyclerScreen = com.talnemex.smartphone.R.layout.recycler_screen;

  public static final int webViewScreen = com.talnemex.smartphone.R.layout.web_view_screen;

  public static final int recycler_page = com.talnemex.smartphone.R.layout.recycler_page;

  public static final int mainTabs = com.talnemex.smartphone.R.layout.main_tabs;

  public static final int web_view_page = com.talnemex.smartphone.R.layout.web_view_page;

  public static final int screenWithToolbar = com.talnemex.smartphone.R.layout.screen_with_toolbar;

  public static final int chipFilter = com.talnemex.smartphone.R.layout.chip_filter;

  public static final int layout_nested_recyler_page = com.talnemex.smartphone.R.layout.layout_nested_recyler_page;

  public static final int pagerScreen = com.talnemex.smartphone.R.layout.pager_screen;

  public static final int page_list = com.talnemex.smartphone.R.layout.page_list;

  public static final int paged_list = com.talnemex.smartphone.R.layout.paged_list;

  public static final int toolbar_list = com.talnemex.smartphone.R.layout.toolbar_list;

  public static final int composeListPage = com.talnemex.smartphone.R.layout.compose_list_page;

  public static final int listPage = com.talnemex.smartphone.R.layout.list_page;

  public static final int webViewPage = com.talnemex.smartphone.R.layout.web_view_page_merge;

  public static final int screenDetails = com.talnemex.smartphone.R.layout.screen_details;
}
