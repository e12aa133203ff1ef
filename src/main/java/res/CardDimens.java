/*
 * Style resource ids, not dimensions: cardShape reads ShapeAppearance_Card and circleShape reads
 * ShapeAppearanceOverlay_Circle, so search by the resource name.
 */
package res;

/**
 * Holds resource ids for card styles.
 */
public final class CardDimens
{
  public static final int cardStyle = com.talnemex.smartphone.R.style.cardStyle;

  public static final int cardShape = com.talnemex.smartphone.R.style.ShapeAppearance_Card;

  public static final int circleShape = com.talnemex.smartphone.R.style.ShapeAppearanceOverlay_Circle;
}
