package res;

/**
 * Holds resource ids for the screen transition animations.
 */
public final class AnimRes
{
  public static final int exitAnim = com.talnemex.smartphone.R.anim.nav_exit;

  public static final int popEnterAnim = com.talnemex.smartphone.R.anim.nav_pop_enter;

  public static final int popExitAnim = com.talnemex.smartphone.R.anim.nav_pop_exit;
}
