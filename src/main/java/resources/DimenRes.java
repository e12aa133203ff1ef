/*
 * Maps R.dimen entries one-to-one so layout code can reach spacing and padding sizes through the
 * resources package. Each constant is an id, not a size. Resources.getDimension returns the size
 * as float pixels for the current density. getDimensionPixelSize turns it into a whole pixel
 * count. Every right-hand side must name an entry that exists in the dimension resources, or the
 * reference to R does not compile.
 */
package resources;

/**
 * Holds resource ids for dimensions.
 */
public final class DimenRes
{
  public static final int cardsSpacing = com.talnemex.smartphone.R.dimen.cardsSpacing;

  /**
   * contentPadding and content_padding below read two distinct R.dimen entries, so they can hold
   * different sizes. Edit the resource that the layout in question actually uses.
   */
  public static final int contentPadding = com.talnemex.smartphone.R.dimen.contentPadding;

  public static final int content_padding = com.talnemex.smartphone.R.dimen.content_padding;

  public static final int controls_spacing = com.talnemex.smartphone.R.dimen.controls_spacing;

  public static final int dayTitleHorizontalPadding = com.talnemex.smartphone.R.dimen.dayTitleHorizontalPadding;

  public static final int dayTitleVerticalPadding = com.talnemex.smartphone.R.dimen.dayTitleVerticalPadding;

  public static final int descriptionPadding = com.talnemex.smartphone.R.dimen.descriptionPadding;

  public static final int gridSpacing = com.talnemex.smartphone.R.dimen.gridSpacing;

  /**
   * horizontalPadding and horizontal_padding come from separate resources. Changing one dimension
   * file entry leaves the other value as it was.
   */
  public static final int horizontalPadding = com.talnemex.smartphone.R.dimen.horizontalPadding;

  public static final int horizontal_padding = com.talnemex.smartphone.R.dimen.horizontal_padding;

  /**
   * itemPadding and item_padding are likewise two entries with two ids, not aliases of one value.
   */
  public static final int itemPadding = com.talnemex.smartphone.R.dimen.itemPadding;

  public static final int item_padding = com.talnemex.smartphone.R.dimen.item_padding;

  public static final int mainContentFragmentContainerBottomPadding = com.talnemex.smartphone.R.dimen.mainContentFragmentContainerBottomPadding;

  /**
   * nameTopPadding and originalNameTopPadding are independent dimensions, so each of the two name
   * lines can be spaced apart on its own.
   */
  public static final int nameTopPadding = com.talnemex.smartphone.R.dimen.nameTopPadding;

  public static final int originalNameTopPadding = com.talnemex.smartphone.R.dimen.originalNameTopPadding;

  public static final int related_bottom_margin = com.talnemex.smartphone.R.dimen.related_bottom_margin;

  public static final int spacing = com.talnemex.smartphone.R.dimen.spacing;

  /**
   * The three subscription offsets here and below are separate entries; adjusting the list end
   * offset does not move the section offsets.
   */
  public static final int subscriptionsSpacerPadding = com.talnemex.smartphone.R.dimen.subscriptionsSpacerPadding;

  public static final int subscriptions_list_end_offset = com.talnemex.smartphone.R.dimen.subscriptions_list_end_offset;

  public static final int subscriptions_sections_offset = com.talnemex.smartphone.R.dimen.subscriptions_sections_offset;

  public static final int textHorizontalPadding = com.talnemex.smartphone.R.dimen.textHorizontalPadding;

  public static final int textVerticalPadding = com.talnemex.smartphone.R.dimen.textVerticalPadding;

  /**
   * Like every constant in this class, this holds an id. The pixel count it stands for is known
   * only after a Resources lookup at run time.
   */
  public static final int title_bottom_padding = com.talnemex.smartphone.R.dimen.title_bottom_padding;

  public static final int vertical_padding = com.talnemex.smartphone.R.dimen.vertical_padding;
}
