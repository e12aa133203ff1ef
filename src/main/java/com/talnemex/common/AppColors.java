/*
 * Re-exports two colour resource ids from the smartphone module's generated R class to common
 * code.
 */
package com.talnemex.common;

/**
 * Holds resource ids for colours.
 */
public final class AppColors
{
  public static final int avatarFrame = com.talnemex.smartphone.R.color.avatarFrame;

  public static final int preview_overlay = com.talnemex.smartphone.R.color.preview_overlay;
}
