package analyticsconfig;

/**
 * Holds resource ids for the flags that switch the kinds of Firebase analytics on.
 */
public final class BoolResIds
{
  public static final int actionEnabled = com.talnemex.smartphone.R.bool.actionEnabled;

  public static final int ecommerceEnabled = com.talnemex.smartphone.R.bool.ecommerceEnabled;

  public static final int eventEnabled = com.talnemex.smartphone.R.bool.eventEnabled;

  public static final int loginEnabled = com.talnemex.smartphone.R.bool.loginEnabled;

  public static final int timingsEnabled = com.talnemex.smartphone.R.bool.timingsEnabled;

  public static final int viewEnabled = com.talnemex.smartphone.R.bool.viewEnabled;
}
