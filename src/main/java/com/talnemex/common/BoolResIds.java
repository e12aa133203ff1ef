/*
 * Re-exports twelve boolean resource ids from the smartphone module's R class. Only ids are kept
 * here; each value comes from Resources.getBoolean at run time and can differ per resource
 * qualifier, so a flag can change with the device configuration without any change to this class.
 */
package com.talnemex.common;

/**
 * Holds resource ids for flags.
 */
public final class BoolResIds
{
  public static final int downloadsFeatureEnabled = com.talnemex.smartphone.R.bool.downloadsFeatureEnabled;

  public static final int forceParentalControl = com.talnemex.smartphone.R.bool.forceParentalControl;

  public static final int hasLeanback = com.talnemex.smartphone.R.bool.hasLeanback;

  public static final int isTv = com.talnemex.smartphone.R.bool.isTv;

  public static final int kidsByAgeRestriction = com.talnemex.smartphone.R.bool.kidsByAgeRestriction;

  public static final int menuFlag = com.talnemex.smartphone.R.bool.menuFlag;

  public static final int showEpisodeNumberLabel = com.talnemex.smartphone.R.bool.showEpisodeNumberLabel;

  public static final int showSeasonTabs = com.talnemex.smartphone.R.bool.showSeasonTabs;

  /**
   * This field keeps the snake-case resource name, unlike the camel-case fields around it.
   */
  public static final int smart_lock_enabled = com.talnemex.smartphone.R.bool.smart_lock_enabled;

  public static final int storiesFlag = com.talnemex.smartphone.R.bool.storiesFlag;

  public static final int underlineLinks = com.talnemex.smartphone.R.bool.underlineLinks;

  public static final int verifyHostname = com.talnemex.smartphone.R.bool.verifyHostname;
}
