package resources;

/**
 * Holds resource ids for app strings.
 */
public final class AppStrings
{
  public static final int commonChannelName = com.talnemex.smartphone.R.string.commonChannelName;
}
