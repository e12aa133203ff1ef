package res;

/**
 * Holds resource ids for styles.
 */
public final class Styles
{
  public static final int appTheme = com.talnemex.smartphone.R.style.appTheme;
}
