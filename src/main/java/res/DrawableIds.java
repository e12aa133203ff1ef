/*
 * Holds resource ids for the drawables icFilters and timeshift, read as plain ints.
 */
package res;

public final class DrawableIds
{
  public static final int icFilters = com.talnemex.smartphone.R.drawable.icFilters;

  public static final int timeshift = com.talnemex.smartphone.R.drawable.timeshift;
}
