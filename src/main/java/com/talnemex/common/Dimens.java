/*
 * Re-exports five dimension resource ids from the smartphone module's R class.
 * Resources.getDimension or getDimensionPixelSize turns an id into a size for the current screen
 * density.
 */
package com.talnemex.common;

/**
 * Holds resource ids for dimensions.
 */
public final class Dimens
{
  public static final int contentPadding = com.talnemex.smartphone.R.dimen.contentPadding;

  public static final int horizontalPadding = com.talnemex.smartphone.R.dimen.horizontalPadding;

  public static final int itemSpacing = com.talnemex.smartphone.R.dimen.itemSpacing;

  public static final int progressTopPadding = com.talnemex.smartphone.R.dimen.progressTopPadding;

  public static final int titleSpacing = com.talnemex.smartphone.R.dimen.titleSpacing;
}
