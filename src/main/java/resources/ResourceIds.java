package resources;

/**
 * Holds resource ids used by views and dialogs.
 */
public final class ResourceIds
{
  public static final int bottomSheet = com.talnemex.smartphone.R.id.design_bottom_sheet;

  public static final int webViewMargin = com.talnemex.smartphone.R.dimen.webViewMargin;

  public static final int webViewTextSize = com.talnemex.smartphone.R.dimen.webViewTextSize;
}
