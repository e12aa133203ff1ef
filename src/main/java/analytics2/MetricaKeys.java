package analytics2;

/**
 * Holds resource ids for the AppMetrica settings.
 */
public final class MetricaKeys
{
  public static final int apiKey = com.talnemex.smartphone.R.string.apiKey;
}
