package com.talnemex.tv.guide.smartphone;

/**
 * Holds the layout id of the TV guide's placeholder event.
 */
public final class GuideLayoutIds
{
  public static final int resId = com.talnemex.smartphone.R.layout.tv_guide_event_placeholder;
}
