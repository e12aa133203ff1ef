package ag;

/**
 * Holds resource ids for menu items.
 */
public final class MenuIds
{
  public static final int cast = com.talnemex.smartphone.R.id.cast;
}
