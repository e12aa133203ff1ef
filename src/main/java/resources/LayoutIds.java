package resources;

/**
 * Holds resource ids for layouts.
 */
public final class LayoutIds
{
  public static final int itemTournamentTable = com.talnemex.smartphone.R.layout.item_tournament_table;
}
