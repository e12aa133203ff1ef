package layout;

/**
 * Integer resources holding the column count of each card kind.
 */
public final class LayoutSpec
{
  public static final int HORIZONTAL = com.talnemex.smartphone.R.integer.columns_horizontal;

  public static final int NEWS = com.talnemex.smartphone.R.integer.columns_news;

  public static final int VERTICAL = com.talnemex.smartphone.R.integer.columns_vertical;
}
