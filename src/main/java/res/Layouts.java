/*
 * Holds the resource id of the details layout, for inflating it.
 */
package res;

public final class Layouts
{
  public static final int details = com.talnemex.smartphone.R.layout.details;
}
