/*
 * Re-exports three boolean resource ids from the smartphone module's R class; Resources.getBoolean
 * returns each value.
 */
package com.talnemex.common;

/**
 * Holds resource ids for booleans.
 */
public final class Bool
{
  public static final int clearCache = com.talnemex.smartphone.R.bool.clearCache;

  public static final int advertisementSupported = com.talnemex.smartphone.R.bool.advertisementSupported;

  public static final int rtlDensity = com.talnemex.smartphone.R.bool.rtlDensity;
}
