/*
 * Groups string resource ids: three are literal integers, and three are read from the app's
 * generated R.string class, so only those three follow resource changes.
 */
package com.talnemex.common;

public final class StringIds
{
  public static final int string_7f130002 = 2131951618;
  public static final int string_7f130004 = 2131951620;
  public static final int string_7f130005 = 2131951621;
  public static final int alertNoSpeech = com.talnemex.smartphone.R.string.alertNoSpeech;
  public static final int alertUnavailable = com.talnemex.smartphone.R.string.alertUnavailable;
  public static final int initialButtonText = com.talnemex.smartphone.R.string.initialButtonText;
}
