package res;

/**
 * Holds resource ids for menus (the toolbar menus of MvvmDiFragment).
 */
public final class MenuRes
{
  public static final int mt_toolbar = com.talnemex.smartphone.R.menu.mt_toolbar;
  public static final int mt_search = com.talnemex.smartphone.R.menu.mt_search;
  public static final int account = com.talnemex.smartphone.R.menu.account;
}
