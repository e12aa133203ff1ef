/*
 * Theme attribute ids, not colours or styles. Resolve each against the current theme, for example
 * with Theme.resolveAttribute or obtainStyledAttributes, to get the value that theme assigns to
 * the attribute.
 */
package res;

/**
 * Holds resource ids for theme attributes.
 */
public final class AttrIds
{
  public static final int errorColor = com.talnemex.smartphone.R.attr.errorColor;

  public static final int materialCardViewStyle = com.talnemex.smartphone.R.attr.materialCardViewStyle;

  public static final int selectedTextColor = com.talnemex.smartphone.R.attr.selectedTextColor;

  public static final int sub_brand = com.talnemex.smartphone.R.attr.sub_brand;

  public static final int colorTextPrimary = com.talnemex.smartphone.R.attr.colorTextPrimary;

  public static final int textDarkHintColor = com.talnemex.smartphone.R.attr.textDarkHintColor;
}
