package resources;

/**
 * Holds resource ids for theme colours: colour state lists that resolve a theme attribute.
 */
public final class Attrs
{
  public static final int colorTextAccent = com.talnemex.smartphone.R.color.color_text_accent;
}
