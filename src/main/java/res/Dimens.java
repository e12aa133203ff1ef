/*
 * Dimension resource ids kept apart from DimenRes, with names matching their resources; resolve
 * each through Resources to get pixels for the current configuration.
 */
package res;

/**
 * Holds resource ids for dimensions.
 */
public final class Dimens
{
  public static final int actionToolbarHeight = com.talnemex.smartphone.R.dimen.actionToolbarHeight;

  public static final int contentPadding = com.talnemex.smartphone.R.dimen.contentPadding;

  /**
   * The numbers in dp_16, dp_8 and the margin_ names are only part of the resource names. The
   * actual size comes from the dimension resource, so check the values file before relying on it.
   */
  public static final int dp_16 = com.talnemex.smartphone.R.dimen.dp_16;

  public static final int dp_8 = com.talnemex.smartphone.R.dimen.dp_8;

  public static final int filterOptionSpacing = com.talnemex.smartphone.R.dimen.filterOptionSpacing;

  public static final int groupFiltersMargin = com.talnemex.smartphone.R.dimen.groupFiltersMargin;

  public static final int groupFiltersPaddedMargin = com.talnemex.smartphone.R.dimen.groupFiltersPaddedMargin;

  public static final int margin_12 = com.talnemex.smartphone.R.dimen.margin_12;

  public static final int margin_16 = com.talnemex.smartphone.R.dimen.margin_16;

  public static final int margin_20 = com.talnemex.smartphone.R.dimen.margin_20;
}
