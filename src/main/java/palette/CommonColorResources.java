package palette;

/**
 * Holds resource ids for colours.
 */
public final class CommonColorResources
{
  public static final int navigationBarColor = com.talnemex.smartphone.R.color.navigationBarColor;
}
