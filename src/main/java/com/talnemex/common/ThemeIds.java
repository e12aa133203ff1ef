/*
 * Holds one theme id as a literal integer and one style id copied from the app's generated R.style
 * class.
 */
package com.talnemex.common;

public final class ThemeIds
{
  public static final int themeId = 2132083141;

  public static final int themeA = com.talnemex.smartphone.R.style.ShapeAppearance_Label;
}
