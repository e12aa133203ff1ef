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

  public static final int holder_purchase = com.talnemex.smartphone.R.layout.holder_purchase;
}
