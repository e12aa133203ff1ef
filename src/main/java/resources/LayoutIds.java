package resources;

/**
 * Holds resource ids for layouts.
 */
public final class LayoutIds
{
  public static final int itemAvatar = com.talnemex.smartphone.R.layout.item_avatar;

  public static final int itemTournamentTable = com.talnemex.smartphone.R.layout.item_tournament_table;

  public static final int searchScreen = com.talnemex.smartphone.R.layout.fragment_search;

  public static final int detailsScreen = com.talnemex.smartphone.R.layout.details_screen;

  public static final int settings = com.talnemex.smartphone.R.layout.settings;
  public static final int pinScreen = com.talnemex.smartphone.R.layout.pin_screen;
  public static final int selectionItem = com.talnemex.smartphone.R.layout.selection_item;
}
