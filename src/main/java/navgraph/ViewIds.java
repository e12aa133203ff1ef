package navgraph;

/**
 * Holds resource ids for view ids.
 */
public final class ViewIds
{
  public static final int actionProfileEditToPin = com.talnemex.smartphone.R.id.actionProfileEditToPin;
}
