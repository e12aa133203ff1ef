/*
 * Exposes the app's bannerTitleFont string resource id as a constant under this package.
 */
package app.res;

public final class StringRes
{
  public static final int bannerTitleFont = com.talnemex.smartphone.R.string.bannerTitleFont;
}
