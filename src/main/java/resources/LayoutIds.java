/*
 * Maps R.layout entries onto names used by screen and list code. In some cases the constant name
 * differs from the layout file it reads, as with searchScreen and fragment_search. Each id is what
 * LayoutInflater.inflate takes as its first argument.
 */
package resources;

/**
 * Holds resource ids for layouts.
 */
public final class LayoutIds
{
  public static final int itemAvatar = com.talnemex.smartphone.R.layout.item_avatar;

  public static final int itemTournamentTable = com.talnemex.smartphone.R.layout.item_tournament_table;

  /**
   * The resource behind this constant is fragment_search, so look for that file name when editing
   * the layout XML.
   */
  public static final int searchScreen = com.talnemex.smartphone.R.layout.fragment_search;

  /**
   * detailsScreen reads details_screen. The Java name and the file name can be changed
   * independently, but the right-hand side must match the file.
   */
  public static final int detailsScreen = com.talnemex.smartphone.R.layout.details_screen;

  /**
   * This R.layout entry is unrelated to the R.string settings_title in StringRes, even though the
   * names are close.
   */
  public static final int settings = com.talnemex.smartphone.R.layout.settings;
  public static final int pinScreen = com.talnemex.smartphone.R.layout.pin_screen;
  public static final int selectionItem = com.talnemex.smartphone.R.layout.selection_item;
  public static final int item_quality_option = com.talnemex.smartphone.R.layout.item_quality_option;
  public static final int item_grid_action = com.talnemex.smartphone.R.layout.item_grid_action;
  /**
   * list_bottom_sheet is a layout id. The bottom sheet view id design_bottom_sheet is a separate
   * R.id entry held in ResourceIds.
   */
  public static final int list_bottom_sheet = com.talnemex.smartphone.R.layout.list_bottom_sheet;
  public static final int bottom_bar = com.talnemex.smartphone.R.layout.bottom_bar;
  public static final int quality_download_bottom_bar = com.talnemex.smartphone.R.layout.quality_download_bottom_bar;
}
