/*
 * Drawable ids for menu icons, passed to MenuItem.setIcon or ContextCompat.getDrawable.
 */
package res;

/**
 * Drawable resources of the download menus' icons.
 */
public final class IconRes
{
  public static final int ic_open = com.talnemex.smartphone.R.drawable.ic_open;

  public static final int ic_renew = com.talnemex.smartphone.R.drawable.ic_renew;

  /**
   * This reads R.drawable.ic_pause, the same drawable as DrawableRes.ic_pause.
   */
  public static final int ic_pause = com.talnemex.smartphone.R.drawable.ic_pause;

  public static final int ic_download = com.talnemex.smartphone.R.drawable.ic_download;

  public static final int ic_delete = com.talnemex.smartphone.R.drawable.ic_delete;
}
