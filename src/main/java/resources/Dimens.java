/*
 * Exposes two R.dimen ids apart from DimenRes, though both classes read the same generated table.
 */
package resources;

/**
 * Holds resource ids for dimensions.
 */
public final class Dimens
{
  public static final int dialog_padding = com.talnemex.smartphone.R.dimen.dialog_padding;

  public static final int dialog_spacing = com.talnemex.smartphone.R.dimen.dialog_spacing;
}
