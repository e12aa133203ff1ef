/*
 * Exposes four R.string ids. Two of their resource names are in upper case, and all four resolve
 * through the same Context.getString lookup as StringRes entries.
 */
package resources;

/**
 * Holds resource ids for strings.
 */
public final class Strings
{
  public static final int AGE_RESTRICTION_MESSAGE = com.talnemex.smartphone.R.string.AGE_RESTRICTION_MESSAGE;

  /**
   * BTN_NO and BTN_YES are separate strings, each resolved by its own id.
   */
  public static final int BTN_NO = com.talnemex.smartphone.R.string.BTN_NO;

  public static final int BTN_YES = com.talnemex.smartphone.R.string.BTN_YES;

  public static final int save = com.talnemex.smartphone.R.string.save;
}
