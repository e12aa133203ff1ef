/*
 * Re-exports three dimension resource ids from the smartphone module's R class, so common code
 * refers to them through this class.
 */
package com.talnemex.common;

/**
 * Holds resource ids for dimensions.
 */
public final class AppDimens
{
  public static final int avatarSize = com.talnemex.smartphone.R.dimen.avatarSize;

  public static final int labelHorizontalPadding = com.talnemex.smartphone.R.dimen.labelHorizontalPadding;

  public static final int labelVerticalPadding = com.talnemex.smartphone.R.dimen.labelVerticalPadding;
}
