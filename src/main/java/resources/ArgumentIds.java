package resources;

/** The screen transition animations of the main navigation (Router.NavOptionsFactory) and the payment screens. */
public final class ArgumentIds {
  private ArgumentIds() {}

  public static final int navEnter = com.talnemex.smartphone.R.anim.nav_enter;

  public static final int navExit = com.talnemex.smartphone.R.anim.nav_exit;

  public static final int navPopEnter = com.talnemex.smartphone.R.anim.nav_pop_enter;

  public static final int navPopExit = com.talnemex.smartphone.R.anim.nav_pop_exit;

  public static final int enterAnimation = com.talnemex.smartphone.R.anim.nav_enter;

  public static final int exitAnimation = com.talnemex.smartphone.R.anim.nav_exit;
}
