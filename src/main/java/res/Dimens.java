package res;

/**
 * Holds resource ids for dimensions.
 */
public final class Dimens
{
  public static final int actionToolbarHeight = com.talnemex.smartphone.R.dimen.actionToolbarHeight;
}
