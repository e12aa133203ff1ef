package sharedres;

/**
 * Holds resource ids for the screen transition animations shared by the screens.
 */
public final class SharedAnimRes
{
  public static final int enterAnim = com.talnemex.smartphone.R.anim.nav_enter;
}
