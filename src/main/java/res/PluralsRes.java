package res;

/**
 * Holds resource ids for plurals.
 */
public final class PluralsRes
{
  public static final int minutes = com.talnemex.smartphone.R.plurals.minutes;

  public static final int hours = com.talnemex.smartphone.R.plurals.hours;
}
