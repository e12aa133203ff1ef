package res;

/**
 * Holds resource ids for layouts.
 */
public final class LayoutIds
{
  public static final int LOADING_ITEM = com.talnemex.smartphone.R.layout.epg_loading_item;

  public static final int QUALITY_DOWNLOAD_BOTTOM_BAR = com.talnemex.smartphone.R.layout.quality_download_bottom_bar;

  public static final int TV_GUIDE_CHANNEL = com.talnemex.smartphone.R.layout.epg_tv_guide_channel;

  public static final int bigBanner = com.talnemex.smartphone.R.layout.big_banner;

  public static final int composeView = com.talnemex.smartphone.R.layout.compose_view;

  public static final int itemBannersList = com.talnemex.smartphone.R.layout.item_banners_list;

  public static final int itemCollectionFilters = com.talnemex.smartphone.R.layout.item_collection_filters;

  public static final int itemEmpty = com.talnemex.smartphone.R.layout.item_empty;

  public static final int item_tv_guide_event = com.talnemex.smartphone.R.layout.item_tv_guide_event;

  public static final int layout_coordinator_page = com.talnemex.smartphone.R.layout.layout_coordinator_page;

  public static final int layout_web_page = com.talnemex.smartphone.R.layout.layout_web_page;

  public static final int tvGuide = com.talnemex.smartphone.R.layout.fragment_tv_guide_page;

  public static final int twoText = com.talnemex.smartphone.R.layout.epg_day_header;
}
