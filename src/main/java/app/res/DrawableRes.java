/*
 * Exposes the app's bannerShadow drawable resource id as a constant under this package.
 */
package app.res;

public final class DrawableRes
{
  public static final int bannerShadow = com.talnemex.smartphone.R.drawable.bannerShadow;
}
