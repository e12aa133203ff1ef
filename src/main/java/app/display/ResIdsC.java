/*
 * Holds one integer resource id as a compile-time constant.
 */
package app.display;

public final class ResIdsC {
  public static final int resourceId = 2131492882;
}
