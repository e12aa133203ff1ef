package devresources;

/**
 * Holds resource ids for view ids.
 */
public final class ViewIds
{
  public static final int recyclerView = com.talnemex.smartphone.R.id.recyclerView;

  public static final int toolbar = com.talnemex.smartphone.R.id.toolbar;
}
