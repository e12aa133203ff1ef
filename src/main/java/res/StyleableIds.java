package res;

/**
 * Holds styleable ids for card attributes.
 */
public final class StyleableIds
{
  public static final int[] cardAttrs = com.talnemex.smartphone.R.styleable.cardAttrs;

  public static final int cardBackgroundColorIndex = com.talnemex.smartphone.R.styleable.cardAttrs_cardBackgroundColor;
}
