package res;

/**
 * Holds resource ids for styles.
 */
public final class Styles
{
  public static final int appTheme = com.talnemex.smartphone.R.style.appTheme;

  public static final int filtersDialogTheme = com.talnemex.smartphone.R.style.filtersDialogTheme;
}
