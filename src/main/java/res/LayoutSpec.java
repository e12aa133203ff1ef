/*
 * Integer resource ids for column counts. Resources.getInteger resolves each, and the count can
 * differ per resource qualifier. DEFAULT reads columns_horizontal and blockGridSpanCount reads
 * columns_block_grid, so field and resource names differ.
 */
package res;

/**
 * Integer resources holding the column count of each card kind.
 */
public final class LayoutSpec
{
  public static final int DEFAULT = com.talnemex.smartphone.R.integer.columns_horizontal;

  public static final int NEWS = com.talnemex.smartphone.R.integer.columns_news;

  public static final int PERSON = com.talnemex.smartphone.R.integer.columns_person;

  public static final int SQUARE = com.talnemex.smartphone.R.integer.columns_square;

  public static final int VERTICAL = com.talnemex.smartphone.R.integer.columns_vertical;

  public static final int blockGridSpanCount = com.talnemex.smartphone.R.integer.columns_block_grid;
}
