/*
 * Re-exports marker colour resource ids from the smartphone module's R class: one text colour, one
 * free text colour and six background colours. Each id resolves to a colour through Resources or a
 * Context, which honours night mode and other qualifiers.
 */
package com.talnemex.common;

/**
 * Holds resource ids for colours.
 */
public final class ColorResources
{
  public static final int markerText = com.talnemex.smartphone.R.color.markerText;

  public static final int markerFreeText = com.talnemex.smartphone.R.color.markerFreeText;

  public static final int markerNewBackground = com.talnemex.smartphone.R.color.markerNewBackground;

  public static final int markerPopularBackground = com.talnemex.smartphone.R.color.markerPopularBackground;

  public static final int markerFreeBackground = com.talnemex.smartphone.R.color.markerFreeBackground;

  public static final int markerFeaturedBackground = com.talnemex.smartphone.R.color.markerFeaturedBackground;

  public static final int markerSubscriptionBackground = com.talnemex.smartphone.R.color.markerSubscriptionBackground;

  public static final int markerSoonBackground = com.talnemex.smartphone.R.color.markerSoonBackground;
}
