package res;

/**
 * Holds resource ids for strings.
 */
public final class Strings
{
  public static final int contentLoadingError = com.talnemex.smartphone.R.string.contentLoadingError;

  public static final int retry = com.talnemex.smartphone.R.string.retry;
}
