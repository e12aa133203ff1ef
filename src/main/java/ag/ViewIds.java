/*
 * Copies R.id values into one class; most fields keep the resource's name, but appSettingsFragment
 * and helpFragment are bound to ids named differently, so check a field's right-hand side before
 * searching the resources.
 */
package ag;

/**
 * Holds resource ids for view ids.
 */
public final class ViewIds
{
  public static final int action_faq_to_faqAnswer = com.talnemex.smartphone.R.id.action_faq_to_faqAnswer;

  public static final int action_global_pinFragment = com.talnemex.smartphone.R.id.action_global_pinFragment;

  /**
   * Bound to R.id.settings, so no resource named appSettingsFragment exists; renaming the settings
   * id breaks this field.
   */
  public static final int appSettingsFragment = com.talnemex.smartphone.R.id.settings;

  public static final int biometricButton = com.talnemex.smartphone.R.id.biometricButton;

  public static final int bottomSpacer = com.talnemex.smartphone.R.id.bottomSpacer;

  public static final int cardsScreen = com.talnemex.smartphone.R.id.cardsScreen;

  public static final int channelDetails = com.talnemex.smartphone.R.id.channelDetails;

  public static final int continueButton = com.talnemex.smartphone.R.id.continueButton;

  public static final int deleteButton = com.talnemex.smartphone.R.id.deleteButton;

  public static final int devicesFragment = com.talnemex.smartphone.R.id.devicesFragment;

  /**
   * digitButton0 through digitButton9 give ten ids, each its own R.id entry; the values are not
   * assured to be consecutive, so code that maps a digit to its id has to name each field instead
   * of adding an offset.
   */
  public static final int digitButton0 = com.talnemex.smartphone.R.id.digitButton0;

  public static final int digitButton1 = com.talnemex.smartphone.R.id.digitButton1;

  public static final int digitButton2 = com.talnemex.smartphone.R.id.digitButton2;

  public static final int digitButton3 = com.talnemex.smartphone.R.id.digitButton3;

  public static final int digitButton4 = com.talnemex.smartphone.R.id.digitButton4;

  public static final int digitButton5 = com.talnemex.smartphone.R.id.digitButton5;

  public static final int digitButton6 = com.talnemex.smartphone.R.id.digitButton6;

  public static final int digitButton7 = com.talnemex.smartphone.R.id.digitButton7;

  public static final int digitButton8 = com.talnemex.smartphone.R.id.digitButton8;

  public static final int digitButton9 = com.talnemex.smartphone.R.id.digitButton9;

  public static final int errorPinView = com.talnemex.smartphone.R.id.errorPinView;

  public static final int excludedDestination = com.talnemex.smartphone.R.id.excludedDestination;

  public static final int forgotPinView = com.talnemex.smartphone.R.id.forgotPinView;

  /**
   * Bound to R.id.faq rather than to an id called helpFragment.
   */
  public static final int helpFragment = com.talnemex.smartphone.R.id.faq;

  public static final int loadingIndicator = com.talnemex.smartphone.R.id.loadingIndicator;

  /**
   * An R.id value with the same name as DrawableRes.options_icon, which is a drawable id; passing
   * one where the other is expected resolves the wrong resource or none.
   */
  public static final int options_icon = com.talnemex.smartphone.R.id.options_icon;

  public static final int otherExcludedDestination = com.talnemex.smartphone.R.id.otherExcludedDestination;

  public static final int passwordContainer = com.talnemex.smartphone.R.id.passwordContainer;

  public static final int passwordInput = com.talnemex.smartphone.R.id.passwordInput;

  public static final int passwordLayout = com.talnemex.smartphone.R.id.passwordLayout;

  /**
   * pinDigit1 through pinDigit4 are four separate ids numbered from 1, unlike the digit buttons,
   * which start at 0.
   */
  public static final int pinDigit1 = com.talnemex.smartphone.R.id.pinDigit1;

  public static final int pinDigit2 = com.talnemex.smartphone.R.id.pinDigit2;

  public static final int pinDigit3 = com.talnemex.smartphone.R.id.pinDigit3;

  public static final int pinDigit4 = com.talnemex.smartphone.R.id.pinDigit4;

  public static final int plans = com.talnemex.smartphone.R.id.plans;

  public static final int progressIndicator = com.talnemex.smartphone.R.id.progressIndicator;

  public static final int regionsFragment = com.talnemex.smartphone.R.id.regionsFragment;

  public static final int routeId = com.talnemex.smartphone.R.id.routeId;

  public static final int scale_icon = com.talnemex.smartphone.R.id.scale_icon;

  public static final int titleView = com.talnemex.smartphone.R.id.titleView;
}
