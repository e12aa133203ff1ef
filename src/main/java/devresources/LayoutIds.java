package devresources;

/**
 * Holds resource ids for the dev menu's layouts.
 */
public final class LayoutIds
{
  public static final int devMenuActivity = com.talnemex.smartphone.R.layout.dev_menu_activity;

  public static final int devMenuItem = com.talnemex.smartphone.R.layout.dev_menu_item;
}
