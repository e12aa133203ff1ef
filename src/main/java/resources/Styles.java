package resources;

/**
 * Holds resource ids for styles.
 */
public final class Styles
{
  public static final int material_body = com.talnemex.smartphone.R.style.material_body;
}
