/*
 * Ids from the app's generated R.id table, each under the name of its resource, for the navigation
 * code.
 */
package navigation;

/**
 * Holds resource ids for view ids.
 */
public final class ViewIds
{
  public static final int authorization = com.talnemex.smartphone.R.id.authorization;

  public static final int navigateDestination = com.talnemex.smartphone.R.id.navigateDestination;

  public static final int openScreenDestination = com.talnemex.smartphone.R.id.openScreenDestination;

  public static final int subscriptions = com.talnemex.smartphone.R.id.subscriptions;
}
