/*
 * Re-exports twelve integer resource ids from the smartphone module's R class. The fields hold
 * ids, not the numbers; Resources.getInteger returns the number, which can differ per resource
 * qualifier.
 */
package com.talnemex.common;

/**
 * Holds resource ids for integers.
 */
public final class ResourceIntIds
{
  public static final int defaultCollectionItemsLoadingLimit = com.talnemex.smartphone.R.integer.defaultCollectionItemsLoadingLimit;

  public static final int defaultAdultAge = com.talnemex.smartphone.R.integer.defaultAdultAge;

  public static final int defaultContentStorageTime = com.talnemex.smartphone.R.integer.defaultContentStorageTime;

  public static final int eventsActualTimePeriodSeconds = com.talnemex.smartphone.R.integer.eventsActualTimePeriodSeconds;

  /**
   * epgPageDaysBackward and epgPageDaysForward are two separate integers, so the span before and
   * the span after can differ.
   */
  public static final int epgPageDaysBackward = com.talnemex.smartphone.R.integer.epgPageDaysBackward;

  public static final int epgPageDaysForward = com.talnemex.smartphone.R.integer.epgPageDaysForward;

  public static final int loginMinLength = com.talnemex.smartphone.R.integer.loginMinLength;

  public static final int passwordMinLength = com.talnemex.smartphone.R.integer.passwordMinLength;

  public static final int voteAppRunTimesCount = com.talnemex.smartphone.R.integer.voteAppRunTimesCount;

  /**
   * The ForCount and ForNotify watch times are two separate integers, each with its own id.
   */
  public static final int voteMinWatchTimeForCount = com.talnemex.smartphone.R.integer.voteMinWatchTimeForCount;

  public static final int voteMinWatchTimeForNotify = com.talnemex.smartphone.R.integer.voteMinWatchTimeForNotify;

  public static final int voteWatchTimesCount = com.talnemex.smartphone.R.integer.voteWatchTimesCount;
}
