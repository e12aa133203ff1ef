/*
 * Drawable resource ids for icons. ContextCompat.getDrawable or ImageView.setImageResource turns
 * each id into a drawable. Field names match the resource names one to one.
 */
package res;

/**
 * Holds resource ids for drawables.
 */
public final class DrawableRes
{
  /**
   * FILTERS and DrawableIds.icFilters read two different drawables, R.drawable.FILTERS and
   * R.drawable.icFilters.
   */
  public static final int FILTERS = com.talnemex.smartphone.R.drawable.FILTERS;

  public static final int catchupIcon = com.talnemex.smartphone.R.drawable.catchupIcon;

  /**
   * close and icClose are two separate drawables, so swapping one field for the other changes the
   * icon shown.
   */
  public static final int close = com.talnemex.smartphone.R.drawable.close;

  public static final int icClose = com.talnemex.smartphone.R.drawable.icClose;

  public static final int ic_back = com.talnemex.smartphone.R.drawable.ic_back;

  /**
   * The checked and unchecked marks are separate entries; keep their look in step when editing
   * either one.
   */
  public static final int ic_delete_mark_checked = com.talnemex.smartphone.R.drawable.ic_delete_mark_checked;

  public static final int ic_delete_mark_unchecked = com.talnemex.smartphone.R.drawable.ic_delete_mark_unchecked;

  public static final int ic_fullscreen = com.talnemex.smartphone.R.drawable.ic_fullscreen;

  public static final int ic_fullscreen_exit = com.talnemex.smartphone.R.drawable.ic_fullscreen_exit;

  public static final int ic_launcher = com.talnemex.smartphone.R.drawable.ic_launcher;

  /**
   * This is the same R.drawable.ic_pause id that IconRes.ic_pause holds, so both fields show one
   * icon.
   */
  public static final int ic_pause = com.talnemex.smartphone.R.drawable.ic_pause;

  public static final int ic_play = com.talnemex.smartphone.R.drawable.ic_play;

  public static final int ic_series = com.talnemex.smartphone.R.drawable.ic_series;

  public static final int ic_star = com.talnemex.smartphone.R.drawable.ic_star;

  public static final int ic_stop = com.talnemex.smartphone.R.drawable.ic_stop;

  public static final int itemIcon = com.talnemex.smartphone.R.drawable.itemIcon;

  public static final int reminderOffIcon = com.talnemex.smartphone.R.drawable.reminderOffIcon;

  public static final int reminderOnIcon = com.talnemex.smartphone.R.drawable.reminderOnIcon;

  public static final int rewindBackward = com.talnemex.smartphone.R.drawable.rewindBackward;

  public static final int rewindForward = com.talnemex.smartphone.R.drawable.rewindForward;
}
