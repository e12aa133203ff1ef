package resources;

/**
 * Holds the card and dialog title text appearance.
 */
public final class CardDimens
{
  public static final int titleTextAppearance = com.talnemex.smartphone.R.style.titleTextAppearance;
}
