/*
 * Copies string resource ids from the smartphone module's R class into constants of this class.
 * Each field holds an id, not the text, so a Context or Resources must still resolve it to a
 * string.
 */
package strings;

/**
 * Holds resource ids for strings.
 */
public final class StringRes
{
  /**
   * Each field refers to the R.string entry with the same name, so renaming or removing that
   * string resource stops this class from compiling until the reference here is changed too.
   */
  public static final int closePaymentsButton = com.talnemex.smartphone.R.string.closePaymentsButton;

  public static final int confirmSubscribeButton = com.talnemex.smartphone.R.string.confirmSubscribeButton;

  public static final int conflictingProductsTitle = com.talnemex.smartphone.R.string.conflictingProductsTitle;

  public static final int fillFullNameMessage = com.talnemex.smartphone.R.string.fillFullNameMessage;

  public static final int goToProfileButton = com.talnemex.smartphone.R.string.goToProfileButton;

  public static final int goToSubscriptionsButton = com.talnemex.smartphone.R.string.goToSubscriptionsButton;

  public static final int paymentInProgressMessage = com.talnemex.smartphone.R.string.paymentInProgressMessage;

  /**
   * The snake_case names match their resource names exactly, as the other fields do.
   */
  public static final int pin_check_failed = com.talnemex.smartphone.R.string.pin_check_failed;

  public static final int pins_do_not_match = com.talnemex.smartphone.R.string.pins_do_not_match;

  public static final int promoSubscriptionMessage = com.talnemex.smartphone.R.string.promoSubscriptionMessage;

  public static final int promoSubscriptionTitle = com.talnemex.smartphone.R.string.promoSubscriptionTitle;

  public static final int wrong_pin = com.talnemex.smartphone.R.string.wrong_pin;
}
