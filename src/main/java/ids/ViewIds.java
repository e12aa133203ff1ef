package ids;

/**
 * Holds resource ids for view ids.
 */
public final class ViewIds
{
  public static final int CONTAINER = com.talnemex.smartphone.R.id.CONTAINER;
}
