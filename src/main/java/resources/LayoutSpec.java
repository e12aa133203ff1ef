package resources;

/**
 * Integer resources holding the column count of each card kind.
 */
public final class LayoutSpec
{
  public static final int pageCard = com.talnemex.smartphone.R.integer.columns_page;

  public static final int personCard = com.talnemex.smartphone.R.integer.columns_person;

  public static final int squareCard = com.talnemex.smartphone.R.integer.columns_square;
}
