/*
 * Holds three drawable resource ids as literal integer constants, not tied to the generated R
 * class.
 */
package com.talnemex.common;

public final class DrawableIds
{
  public static final int drawable_7f040167 = 2130968935;

  public static final int drawable_7f04017e = 2130968958;

  public static final int drawable_7f04018d = 2130968973;
}
