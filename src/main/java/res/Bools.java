package res;

/**
 * Holds resource ids for booleans.
 */
public final class Bools
{
  public static final int isTablet = com.talnemex.smartphone.R.bool.isTablet;
}
