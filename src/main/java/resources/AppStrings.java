package resources;

/**
 * Holds string resource ids for app-wide texts.
 */
public final class AppStrings {
    public static final int commonChannelName = com.talnemex.smartphone.R.string.commonChannelName;
}
