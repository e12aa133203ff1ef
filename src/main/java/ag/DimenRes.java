/*
 * Copies three R.dimen ids under the same names; each is a resource id, so a pixel size comes only
 * from a Resources lookup.
 */
package ag;

/**
 * Holds resource ids for dimensions.
 */
public final class DimenRes
{
  public static final int contentPadding = com.talnemex.smartphone.R.dimen.contentPadding;

  public static final int normal = com.talnemex.smartphone.R.dimen.normal;

  public static final int toolbar_content_inset = com.talnemex.smartphone.R.dimen.toolbar_content_inset;
}
