package com.talnemex.widgets;

/**
 * Holds style ids for the custom views of this package.
 */
public final class StyleRes
{
  public static final int defaultStyle = com.talnemex.smartphone.R.style.defaultStyle;
}
