package res;

/**
 * Holds resource ids for menus.
 */
public final class Menus
{
  public static final int mainMenu = com.talnemex.smartphone.R.menu.main_menu;
}
