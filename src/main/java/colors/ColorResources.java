package colors;

/**
 * Holds resource ids for colours.
 */
public final class ColorResources
{
  public static final int notificationColor = com.talnemex.smartphone.R.color.notificationColor;
}
