/*
 * Holds one more integer resource id as a compile-time constant.
 */
package app.resids;

public final class ResIdsI {
  public static final int resourceId = 2132018509;
}
