/*
 * Re-exports drawable resource ids from the smartphone module's generated R class, each field
 * taking the id of the drawable with the same name. The fields hold only ids; the drawable itself
 * is loaded later through Resources or a Context, which picks the variant that matches the device
 * configuration. Adding a field here needs a drawable of that name, or the R reference does not
 * compile.
 */
package com.talnemex.common;

/**
 * Holds resource ids for drawables.
 */
public final class AppResources
{
  /**
   * The upper-case ICON_ names are resources of their own, so ICON_PAUSE and pauseIcon further
   * down hold two different ids.
   */
  public static final int ICON_DELETE = com.talnemex.smartphone.R.drawable.ICON_DELETE;

  public static final int ICON_PAUSE = com.talnemex.smartphone.R.drawable.ICON_PAUSE;

  public static final int ICON_PLAY_OFFLINE = com.talnemex.smartphone.R.drawable.ICON_PLAY_OFFLINE;

  /**
   * ICON_RESUME is separate from playIcon and ICON_PLAY_OFFLINE; each name maps to its own
   * drawable and id.
   */
  public static final int ICON_RESUME = com.talnemex.smartphone.R.drawable.ICON_RESUME;

  /**
   * activeIcon and inactiveIcon, further down, are two distinct drawables with distinct ids.
   */
  public static final int activeIcon = com.talnemex.smartphone.R.drawable.activeIcon;

  public static final int artworkPlaceholder = com.talnemex.smartphone.R.drawable.artworkPlaceholder;

  public static final int avatarAuthIcon = com.talnemex.smartphone.R.drawable.avatarAuthIcon;

  public static final int avatarNoAuthIcon = com.talnemex.smartphone.R.drawable.avatarNoAuthIcon;

  public static final int cardIcon = com.talnemex.smartphone.R.drawable.cardIcon;

  public static final int closeIcon = com.talnemex.smartphone.R.drawable.closeIcon;

  public static final int defaultVideoPoster = com.talnemex.smartphone.R.drawable.defaultVideoPoster;

  public static final int epgIcon = com.talnemex.smartphone.R.drawable.epgIcon;

  public static final int fastForwardIcon = com.talnemex.smartphone.R.drawable.fastForwardIcon;

  public static final int highlightIcon = com.talnemex.smartphone.R.drawable.highlightIcon;

  /**
   * The underscores are part of the resource name; the field name matches the drawable name
   * exactly.
   */
  public static final int image_placeholder_entertainment = com.talnemex.smartphone.R.drawable.image_placeholder_entertainment;

  public static final int inactiveIcon = com.talnemex.smartphone.R.drawable.inactiveIcon;

  public static final int mainIcon = com.talnemex.smartphone.R.drawable.mainIcon;

  /**
   * Android and Other variants exist for both the mobile and the tablet icons, four ids in all.
   */
  public static final int mobileIconAndroid = com.talnemex.smartphone.R.drawable.mobileIconAndroid;

  public static final int mobileIconOther = com.talnemex.smartphone.R.drawable.mobileIconOther;

  public static final int moviesIcon = com.talnemex.smartphone.R.drawable.moviesIcon;

  public static final int notificationSmallIcon = com.talnemex.smartphone.R.drawable.notificationSmallIcon;

  public static final int pauseIcon = com.talnemex.smartphone.R.drawable.pauseIcon;

  public static final int personalIcon = com.talnemex.smartphone.R.drawable.personalIcon;

  public static final int playIcon = com.talnemex.smartphone.R.drawable.playIcon;

  public static final int previewPlaceholder = com.talnemex.smartphone.R.drawable.previewPlaceholder;

  public static final int radioIcon = com.talnemex.smartphone.R.drawable.radioIcon;

  public static final int rewindIcon = com.talnemex.smartphone.R.drawable.rewindIcon;

  public static final int searchIcon = com.talnemex.smartphone.R.drawable.searchIcon;

  public static final int serialsLine = com.talnemex.smartphone.R.drawable.serialsLine;

  public static final int seriesIcon = com.talnemex.smartphone.R.drawable.seriesIcon;

  public static final int skipNextIcon = com.talnemex.smartphone.R.drawable.skipNextIcon;

  public static final int skipPreviousIcon = com.talnemex.smartphone.R.drawable.skipPreviousIcon;

  public static final int smartTvIcon = com.talnemex.smartphone.R.drawable.smartTvIcon;

  public static final int stbIcon = com.talnemex.smartphone.R.drawable.stbIcon;

  public static final int stopIcon = com.talnemex.smartphone.R.drawable.stopIcon;

  public static final int subscriptionIcon = com.talnemex.smartphone.R.drawable.subscriptionIcon;

  public static final int tabletIconAndroid = com.talnemex.smartphone.R.drawable.tabletIconAndroid;

  public static final int tabletIconOther = com.talnemex.smartphone.R.drawable.tabletIconOther;

  public static final int tvIcon = com.talnemex.smartphone.R.drawable.tvIcon;

  /**
   * The four vote fields form two active and inactive pairs, one pair for up and one for down.
   */
  public static final int voteDownActiveIcon = com.talnemex.smartphone.R.drawable.voteDownActiveIcon;

  public static final int voteDownInactiveIcon = com.talnemex.smartphone.R.drawable.voteDownInactiveIcon;

  public static final int voteUpActiveIcon = com.talnemex.smartphone.R.drawable.voteUpActiveIcon;

  public static final int voteUpInactiveIcon = com.talnemex.smartphone.R.drawable.voteUpInactiveIcon;

  public static final int warningCircle = com.talnemex.smartphone.R.drawable.warningCircle;
}
