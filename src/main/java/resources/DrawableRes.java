/*
 * Mirrors R.drawable entries one-to-one under the resources package. A constant is only the id.
 * ContextCompat.getDrawable or Resources.getDrawable turns it into a Drawable for the current
 * theme and density. The numbers come from the resource build, so code should store and compare
 * them by constant rather than as literal ints.
 */
package resources;

/**
 * Holds resource ids for drawables.
 */
public final class DrawableRes
{
  public static final int icDelete = com.talnemex.smartphone.R.drawable.icDelete;

  /**
   * ic_add_to_favorites and ic_remove_from_favorites are two separate resources. Showing the other
   * state means loading the other id, not changing one image.
   */
  public static final int ic_add_to_favorites = com.talnemex.smartphone.R.drawable.ic_add_to_favorites;

  public static final int ic_add_to_home_screen = com.talnemex.smartphone.R.drawable.ic_add_to_home_screen;

  public static final int ic_language = com.talnemex.smartphone.R.drawable.ic_language;

  public static final int ic_lock_screen = com.talnemex.smartphone.R.drawable.ic_lock_screen;

  public static final int ic_overlay = com.talnemex.smartphone.R.drawable.ic_overlay;

  public static final int ic_quality = com.talnemex.smartphone.R.drawable.ic_quality;

  /**
   * ic_reminder, ic_reminder_outline and reminder further down are three distinct drawable
   * entries, each with its own id.
   */
  public static final int ic_reminder = com.talnemex.smartphone.R.drawable.ic_reminder;

  public static final int ic_reminder_outline = com.talnemex.smartphone.R.drawable.ic_reminder_outline;

  public static final int ic_remove_from_favorites = com.talnemex.smartphone.R.drawable.ic_remove_from_favorites;

  public static final int ic_share = com.talnemex.smartphone.R.drawable.ic_share;

  public static final int ic_shortcut_badge = com.talnemex.smartphone.R.drawable.ic_shortcut_badge;

  public static final int ic_subtitles = com.talnemex.smartphone.R.drawable.ic_subtitles;

  public static final int ic_timer = com.talnemex.smartphone.R.drawable.ic_timer;

  /**
   * iconCatchup, iconCurrent, iconFuture and iconFutureWithReminder are four separate drawables. A
   * caller picks one id per case, and each has to exist in the drawable resources.
   */
  public static final int iconCatchup = com.talnemex.smartphone.R.drawable.iconCatchup;

  public static final int iconCurrent = com.talnemex.smartphone.R.drawable.iconCurrent;

  public static final int iconFuture = com.talnemex.smartphone.R.drawable.iconFuture;

  public static final int iconFutureWithReminder = com.talnemex.smartphone.R.drawable.iconFutureWithReminder;

  public static final int offlineImage = com.talnemex.smartphone.R.drawable.offlineImage;

  public static final int reminder = com.talnemex.smartphone.R.drawable.reminder;

  /**
   * The id alone loads nothing. The image is decoded only when a drawable lookup receives this
   * value.
   */
  public static final int requiredAuthImage = com.talnemex.smartphone.R.drawable.requiredAuthImage;
}
