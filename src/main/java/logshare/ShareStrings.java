package logshare;

/**
 * Holds resource ids for sharing logs.
 */
public final class ShareStrings
{
  public static final int fileProviderAuthority = com.talnemex.smartphone.R.string.fileProviderAuthority;
}
