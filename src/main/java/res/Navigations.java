package res;

/**
 * Holds resource ids for navigation graphs (kept in res/xml, see main_graph.xml).
 */
public final class Navigations
{
  public static final int mainGraph = com.talnemex.smartphone.R.xml.main_graph;
}
