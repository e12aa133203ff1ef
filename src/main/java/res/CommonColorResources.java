/*
 * Colour resource ids. Each field holds only an id; ContextCompat.getColor or Resources.getColor
 * resolves it to the colour for the current configuration. Field names match their resources one
 * to one.
 */
package res;

/**
 * Holds resource ids for colours.
 */
public final class CommonColorResources
{
  public static final int accent = com.talnemex.smartphone.R.color.accent;

  public static final int background = com.talnemex.smartphone.R.color.background;

  public static final int bannerOverlay = com.talnemex.smartphone.R.color.bannerOverlay;

  public static final int divider = com.talnemex.smartphone.R.color.divider;

  public static final int dropdownBackgroundLight = com.talnemex.smartphone.R.color.dropdownBackgroundLight;

  public static final int grayText = com.talnemex.smartphone.R.color.grayText;

  public static final int info_text = com.talnemex.smartphone.R.color.info_text;

  public static final int textPrimaryNegative = com.talnemex.smartphone.R.color.textPrimaryNegative;

  /**
   * white is looked up like the others, so the colour it gives comes from the resource and not
   * from the field name.
   */
  public static final int white = com.talnemex.smartphone.R.color.white;
}
