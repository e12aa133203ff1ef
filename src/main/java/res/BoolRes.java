package res;

/**
 * Holds resource ids for flags.
 */
public final class BoolRes
{
  public static final int search_available = com.talnemex.smartphone.R.bool.search_available;
}
