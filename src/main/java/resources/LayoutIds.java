package resources;

/**
 * Holds resource ids for layouts.
 */
public final class LayoutIds
{
  public static final int searchScreen = com.talnemex.smartphone.R.layout.fragment_search;
}
