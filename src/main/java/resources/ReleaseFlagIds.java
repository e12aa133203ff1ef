package resources;

/**
 * Holds resource ids for the release flag.
 */
public final class ReleaseFlagIds
{
  public static final int releaseFlagId = com.talnemex.smartphone.R.bool.releaseFlagId;
}
