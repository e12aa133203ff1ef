package res;

/**
 * Holds resource ids for navigation graphs (kept in res/xml, see main_graph.xml).
 */
public final class Navigations
{
  public static final int mainGraph = com.talnemex.smartphone.R.xml.main_graph;

  /** To the profile (account) screen, opened from the toolbar avatar. */
  public static androidx.navigation.NavDirections profile() {
    return new androidx.navigation.ActionOnlyNavDirections(com.talnemex.smartphone.R.id.toProfile);
  }
}
