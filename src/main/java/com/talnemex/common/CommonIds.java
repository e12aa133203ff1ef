/*
 * Re-exports three view ids from the smartphone module's R class, usable with findViewById on a
 * layout that holds those views.
 */
package com.talnemex.common;

/**
 * Holds resource ids for view ids.
 */
public final class CommonIds
{
  public static final int pageStateButton = com.talnemex.smartphone.R.id.pageStateButton;

  public static final int pageStateMessage = com.talnemex.smartphone.R.id.pageStateMessage;

  public static final int pageStateProgress = com.talnemex.smartphone.R.id.pageStateProgress;
}
