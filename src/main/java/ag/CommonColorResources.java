/*
 * Copies three R.color ids under the same names; each is a resource id to resolve through a
 * Context, not a colour value.
 */
package ag;

/**
 * Holds resource ids for colours.
 */
public final class CommonColorResources
{
  public static final int answerTextColor = com.talnemex.smartphone.R.color.answerTextColor;

  public static final int questionTextColor = com.talnemex.smartphone.R.color.questionTextColor;

  public static final int text_grey = com.talnemex.smartphone.R.color.text_grey;
}
