package ag;

/** Theme attributes read by the help screens (res/values/attrs_auth.xml). */
public final class AttrIds {
  public static final int questionTextAppearance = com.talnemex.smartphone.R.attr.questionTextAppearance;
  public static final int answerTextAppearance = com.talnemex.smartphone.R.attr.answerTextAppearance;
  public static final int pinDigitProgress = com.talnemex.smartphone.R.attr.pinDigitProgress;
}
