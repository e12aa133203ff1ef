/*
 * Holds the boolean resource id that DisplayUtils reads for its size check.
 */
package app.display;

public final class ResIdsB {
  public static final int resourceId = 2131034133;
}
