/*
 * Dimension resource ids shared by the screens. Each field holds only an id;
 * Resources.getDimensionPixelSize or getDimension turns it into pixels for the current density and
 * resource qualifiers, so the same field can give different sizes on different configurations.
 * Field names match the resource names one to one, in mixed naming styles.
 */
package res;

/**
 * Holds resource ids for dimensions.
 */
public final class DimenRes
{
  /**
   * It is upper-case like a constant but is still a resource id, so read it through Resources to
   * get the height in pixels.
   */
  public static final int TIMELINE_HEIGHT = com.talnemex.smartphone.R.dimen.TIMELINE_HEIGHT;

  public static final int TOP_OFFSET = com.talnemex.smartphone.R.dimen.TOP_OFFSET;

  public static final int avatarActionPadding = com.talnemex.smartphone.R.dimen.avatarActionPadding;

  /**
   * blockGridSpacing, block_grid_card_spacing and block_grid_offset are three separate dimension
   * entries; changing one leaves the other two as they are.
   */
  public static final int blockGridSpacing = com.talnemex.smartphone.R.dimen.blockGridSpacing;

  public static final int block_grid_card_spacing = com.talnemex.smartphone.R.dimen.block_grid_card_spacing;

  public static final int block_grid_offset = com.talnemex.smartphone.R.dimen.block_grid_offset;

  public static final int cardIconSize = com.talnemex.smartphone.R.dimen.cardIconSize;

  public static final int cardSpacing = com.talnemex.smartphone.R.dimen.cardSpacing;

  /**
   * content_padding is a different entry from Dimens.contentPadding, which reads
   * R.dimen.contentPadding; editing one resource does not change the other.
   */
  public static final int content_padding = com.talnemex.smartphone.R.dimen.content_padding;

  public static final int default_device_margin = com.talnemex.smartphone.R.dimen.default_device_margin;

  public static final int default_max_margin = com.talnemex.smartphone.R.dimen.default_max_margin;

  public static final int descriptionMarginBottom = com.talnemex.smartphone.R.dimen.descriptionMarginBottom;

  public static final int dialogPaddingHorizontal = com.talnemex.smartphone.R.dimen.dialogPaddingHorizontal;

  public static final int dialogPaddingVertical = com.talnemex.smartphone.R.dimen.dialogPaddingVertical;

  public static final int extraLarge = com.talnemex.smartphone.R.dimen.extraLarge;

  public static final int fabIconSize = com.talnemex.smartphone.R.dimen.fabIconSize;

  public static final int fab_padding = com.talnemex.smartphone.R.dimen.fab_padding;

  public static final int gridItemSpacing = com.talnemex.smartphone.R.dimen.gridItemSpacing;

  public static final int headerPadding = com.talnemex.smartphone.R.dimen.headerPadding;

  /**
   * horizontal_padding and vertical_padding are separate entries, so the two directions can be
   * tuned apart.
   */
  public static final int horizontal_padding = com.talnemex.smartphone.R.dimen.horizontal_padding;

  public static final int itemSpacing = com.talnemex.smartphone.R.dimen.itemSpacing;

  public static final int itemSpacingVertical = com.talnemex.smartphone.R.dimen.itemSpacingVertical;

  public static final int marginMedium = com.talnemex.smartphone.R.dimen.marginMedium;

  public static final int marginSmall = com.talnemex.smartphone.R.dimen.marginSmall;

  public static final int marginTiny = com.talnemex.smartphone.R.dimen.marginTiny;

  public static final int player_control_other_size = com.talnemex.smartphone.R.dimen.player_control_other_size;

  public static final int regular = com.talnemex.smartphone.R.dimen.regular;

  public static final int rowItemSpacing = com.talnemex.smartphone.R.dimen.rowItemSpacing;

  public static final int small_padding = com.talnemex.smartphone.R.dimen.small_padding;

  public static final int studioIconHeight = com.talnemex.smartphone.R.dimen.studioIconHeight;

  public static final int vertical_padding = com.talnemex.smartphone.R.dimen.vertical_padding;
}
