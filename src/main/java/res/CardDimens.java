package res;

/**
 * Holds resource ids for card styles.
 */
public final class CardDimens
{
  public static final int cardStyle = com.talnemex.smartphone.R.style.cardStyle;
}
