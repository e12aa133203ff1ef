/*
 * Copies ten R.drawable ids under their resource names, so a drawable renamed or removed in the
 * resources stops this class from compiling.
 */
package ag;

/**
 * Holds resource ids for drawables.
 */
public final class DrawableRes
{
  public static final int close_icon = com.talnemex.smartphone.R.drawable.close_icon;

  public static final int crop_icon = com.talnemex.smartphone.R.drawable.crop_icon;

  public static final int fit_icon = com.talnemex.smartphone.R.drawable.fit_icon;

  public static final int geo_restrict = com.talnemex.smartphone.R.drawable.geo_restrict;

  public static final int ic_catchup = com.talnemex.smartphone.R.drawable.ic_catchup;

  public static final int ic_reminder = com.talnemex.smartphone.R.drawable.ic_reminder;

  public static final int minimize_icon = com.talnemex.smartphone.R.drawable.minimize_icon;

  /**
   * Shares its name with ViewIds.options_icon, but this one is R.drawable.options_icon, a
   * different resource type with its own value, so the two fields are not interchangeable.
   */
  public static final int options_icon = com.talnemex.smartphone.R.drawable.options_icon;

  public static final int stretch_icon = com.talnemex.smartphone.R.drawable.stretch_icon;

  public static final int tintedIcon = com.talnemex.smartphone.R.drawable.tintedIcon;
}
