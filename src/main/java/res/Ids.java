package res;

/**
 * Holds resource ids for views, menu items and navigation destinations.
 */
public final class Ids
{
  public static final int debugMenuItem = com.talnemex.smartphone.R.id.debugMenuItem;

  public static final int launchDestination = com.talnemex.smartphone.R.id.launchDestination;

  public static final int mainDestination = com.talnemex.smartphone.R.id.mainDestination;

  public static final int navHostContainer = com.talnemex.smartphone.R.id.navHostContainer;
}
