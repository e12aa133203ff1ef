/*
 * Re-exports four string resource ids from the smartphone module's R class; Resources.getString or
 * Context.getString returns the text for the current locale.
 */
package com.talnemex.common;

/**
 * Holds resource ids for strings.
 */
public final class Str
{
  public static final int appName = com.talnemex.smartphone.R.string.appName;

  public static final int defaultApiConfig = com.talnemex.smartphone.R.string.defaultApiConfig;

  public static final int themeMode = com.talnemex.smartphone.R.string.themeMode;

  public static final int ntpServer = com.talnemex.smartphone.R.string.ntpServer;
}
