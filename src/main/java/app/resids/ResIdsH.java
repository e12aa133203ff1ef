/*
 * Holds one integer resource id, kept as a compile-time constant.
 */
package app.resids;

public final class ResIdsH {
  public static final int resourceId = 2131231459;
}
