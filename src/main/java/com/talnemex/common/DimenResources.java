package com.talnemex.common;

/**
 * Holds resource ids for dimensions that the common code reads by name.
 */
public final class DimenResources
{
  public static final int holdIconSize = com.talnemex.smartphone.R.dimen.holdIconSize;
}
