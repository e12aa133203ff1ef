/*
 * Holds a second set of R.drawable ids, separate from DrawableRes. Both read the same generated
 * class, so ids from either one go to the same drawable lookups.
 */
package resources;

/**
 * Holds resource ids for drawables.
 */
public final class Drawables
{
  public static final int attentionIcon = com.talnemex.smartphone.R.drawable.attentionIcon;

  public static final int audioshow_details_icon = com.talnemex.smartphone.R.drawable.audioshow_details_icon;

  public static final int competitor_placeholder = com.talnemex.smartphone.R.drawable.competitor_placeholder;

  public static final int dialogBackground = com.talnemex.smartphone.R.drawable.dialogBackground;

  /**
   * dropdownCollapsed and dropdownExpanded form a pair of distinct resources. Swapping between
   * them means swapping ids.
   */
  public static final int dropdownCollapsed = com.talnemex.smartphone.R.drawable.dropdownCollapsed;

  public static final int dropdownExpanded = com.talnemex.smartphone.R.drawable.dropdownExpanded;

  /**
   * passwordHidden and passwordVisible are likewise two drawables with two ids.
   */
  public static final int passwordHidden = com.talnemex.smartphone.R.drawable.passwordHidden;

  public static final int passwordVisible = com.talnemex.smartphone.R.drawable.passwordVisible;

  /**
   * tintedIcon and untintedIcon are separate entries. Any tint difference between them lives in
   * the drawable resources, not in this class.
   */
  public static final int tintedIcon = com.talnemex.smartphone.R.drawable.tintedIcon;

  public static final int untintedIcon = com.talnemex.smartphone.R.drawable.untintedIcon;
}
