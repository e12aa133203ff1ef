package resources;

/**
 * Holds resource ids for the core version.
 */
public final class CoreVersionIds
{
  public static final int coreVersionId = com.talnemex.smartphone.R.string.coreVersionId;
}
