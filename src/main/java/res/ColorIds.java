package res;

/**
 * Holds resource ids for colours.
 */
public final class ColorIds
{
  public static final int filtersBadge = com.talnemex.smartphone.R.color.filtersBadge;
}
