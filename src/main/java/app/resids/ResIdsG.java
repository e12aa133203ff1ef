/*
 * Holds a single integer resource id as a compile-time constant.
 */
package app.resids;

public final class ResIdsG {
  public static final int resourceId = 2131100611;
}
