/*
 * Gathers layout resource ids: three are literal integers, and four are copied from the app
 * module's generated R.layout class.
 */
package com.talnemex.common;

public final class LayoutIds
{
  public static final int layout_7f0e007e = 2131624062;

  public static final int layout_7f0e007f = 2131624063;

  public static final int layout_7f0e0171 = 2131624305;

  /**
   * Unlike the literals above, these follow R, so renaming the layout breaks compilation here
   * instead of leaving a stale id.
   */
  public static final int pageStateView = com.talnemex.smartphone.R.layout.page_state_view;

  public static final int ACTIONS_BOTTOM_BAR = com.talnemex.smartphone.R.layout.quality_download_bottom_bar;

  public static final int actionItem = com.talnemex.smartphone.R.layout.action_item;

  public static final int activityWebView = com.talnemex.smartphone.R.layout.activity_web_view;
}
