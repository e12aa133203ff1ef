/*
 * Exposes the CheckComposeView attribute array and its indexes from R.styleable; pass the array to
 * obtainStyledAttributes and read the resulting TypedArray at CheckComposeView_label or
 * CheckComposeView_textColor.
 */
package res;

/**
 * Holds styleable ids for custom view attributes.
 */
public final class Styleable
{
  public static final int[] CheckComposeView = com.talnemex.smartphone.R.styleable.CheckComposeView;

  public static final int CheckComposeView_label = com.talnemex.smartphone.R.styleable.CheckComposeView_label;

  public static final int CheckComposeView_textColor = com.talnemex.smartphone.R.styleable.CheckComposeView_textColor;
}
