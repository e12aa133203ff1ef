/*
 * Re-exports five R.color ids from the app's generated R class into the resources package. Each
 * constant is only an id; a lookup such as ContextCompat.getColor turns it into a colour value.
 */
package resources;

/**
 * Holds resource ids for colours.
 */
public final class CommonColorResources
{
  /**
   * This is an R.color id. ViewIds.divider shares the name but is an R.id entry, a different
   * resource with its own number, so the two are not interchangeable.
   */
  public static final int divider = com.talnemex.smartphone.R.color.divider;

  public static final int iconTint = com.talnemex.smartphone.R.color.iconTint;

  public static final int pinDigitBackground = com.talnemex.smartphone.R.color.pinDigitBackground;

  public static final int textPrimaryColor = com.talnemex.smartphone.R.color.textPrimaryColor;

  public static final int titleColor = com.talnemex.smartphone.R.color.titleColor;
}
