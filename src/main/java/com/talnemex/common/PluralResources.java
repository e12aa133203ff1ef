/*
 * Re-exports plural resource ids from the smartphone module's R class; Resources.getQuantityString
 * picks the plural form for a given count and language.
 */
package com.talnemex.common;

/**
 * Holds resource ids for plurals.
 */
public final class PluralResources
{
  public static final int minutes = com.talnemex.smartphone.R.plurals.minutes;

  public static final int hours = com.talnemex.smartphone.R.plurals.hours;

  public static final int days = com.talnemex.smartphone.R.plurals.days;

  public static final int months = com.talnemex.smartphone.R.plurals.months;

  public static final int years = com.talnemex.smartphone.R.plurals.years;

  public static final int minutesShort = com.talnemex.smartphone.R.plurals.minutesShort;

  public static final int hoursShort = com.talnemex.smartphone.R.plurals.hoursShort;

  public static final int daysShort = com.talnemex.smartphone.R.plurals.daysShort;

  /**
   * MINUTES and HOURS read the same R fields as minutes and hours, so each pair holds one id and
   * gives identical text.
   */
  public static final int MINUTES = com.talnemex.smartphone.R.plurals.minutes;

  public static final int HOURS = com.talnemex.smartphone.R.plurals.hours;
}
