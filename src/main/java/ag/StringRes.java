/*
 * Copies R.string ids, one field for each string resource and each under the resource's own name,
 * for code that resolves text through a Context; a string that is renamed or removed in the
 * resources stops this class from compiling, so both must change together.
 */
package ag;

/**
 * Holds resource ids for strings.
 */
public final class StringRes
{
  /**
   * accessExpiresMessage and accessExpiresTitle are two separate ids; resolving one never yields
   * the other's text.
   */
  public static final int accessExpiresMessage = com.talnemex.smartphone.R.string.accessExpiresMessage;

  public static final int accessExpiresTitle = com.talnemex.smartphone.R.string.accessExpiresTitle;

  public static final int activate = com.talnemex.smartphone.R.string.activate;

  public static final int app_name = com.talnemex.smartphone.R.string.app_name;

  public static final int applyFilters = com.talnemex.smartphone.R.string.applyFilters;

  public static final int btn_login = com.talnemex.smartphone.R.string.btn_login;

  public static final int cast_button = com.talnemex.smartphone.R.string.cast_button;

  public static final int ci_warning_need_pin = com.talnemex.smartphone.R.string.ci_warning_need_pin;

  public static final int common_error = com.talnemex.smartphone.R.string.common_error;

  public static final int content = com.talnemex.smartphone.R.string.content;

  public static final int create_account_btn = com.talnemex.smartphone.R.string.create_account_btn;

  public static final int create_pin = com.talnemex.smartphone.R.string.create_pin;

  public static final int dialog_ok = com.talnemex.smartphone.R.string.dialog_ok;

  public static final int dismiss = com.talnemex.smartphone.R.string.dismiss;

  /**
   * dontShowAgain, dont_show_again and dont_warn_again are three distinct string entries with
   * three ids; editing the text of one leaves the other two unchanged, so a change meant for all
   * must touch each.
   */
  public static final int dontShowAgain = com.talnemex.smartphone.R.string.dontShowAgain;

  public static final int dont_show_again = com.talnemex.smartphone.R.string.dont_show_again;

  public static final int dont_warn_again = com.talnemex.smartphone.R.string.dont_warn_again;

  public static final int faqTitle = com.talnemex.smartphone.R.string.faqTitle;

  /**
   * geo_restrict_message and geo_restrict_message_with_market are distinct entries; this class
   * holds no rule for choosing between them, which is left to the caller.
   */
  public static final int geo_restrict_message = com.talnemex.smartphone.R.string.geo_restrict_message;

  public static final int geo_restrict_message_with_market = com.talnemex.smartphone.R.string.geo_restrict_message_with_market;

  public static final int help = com.talnemex.smartphone.R.string.help;

  public static final int link_device_title = com.talnemex.smartphone.R.string.link_device_title;

  public static final int login_input_content_description = com.talnemex.smartphone.R.string.login_input_content_description;

  public static final int movie = com.talnemex.smartphone.R.string.movie;

  public static final int notification_checkbox_label = com.talnemex.smartphone.R.string.notification_checkbox_label;

  public static final int open_market = com.talnemex.smartphone.R.string.open_market;

  public static final int options = com.talnemex.smartphone.R.string.options;

  /**
   * parental_control_warning_continue, _message and _title are three independent ids; the shared
   * prefix is only naming, and each must exist in the resources.
   */
  public static final int parental_control_warning_continue = com.talnemex.smartphone.R.string.parental_control_warning_continue;

  public static final int parental_control_warning_message = com.talnemex.smartphone.R.string.parental_control_warning_message;

  public static final int parental_control_warning_title = com.talnemex.smartphone.R.string.parental_control_warning_title;

  /**
   * passwordHint, passwordHintWithLength and password_hint are three separate entries; changing
   * the text of one does not carry over to the others.
   */
  public static final int passwordHint = com.talnemex.smartphone.R.string.passwordHint;

  public static final int passwordHintWithLength = com.talnemex.smartphone.R.string.passwordHintWithLength;

  public static final int password_hint = com.talnemex.smartphone.R.string.password_hint;

  public static final int percent_format = com.talnemex.smartphone.R.string.percent_format;

  /**
   * pin_code_warning_continue, _message and _title follow the same pattern as the parental control
   * warning ids, but they are separate resources.
   */
  public static final int pin_code_warning_continue = com.talnemex.smartphone.R.string.pin_code_warning_continue;

  public static final int pin_code_warning_message = com.talnemex.smartphone.R.string.pin_code_warning_message;

  public static final int pin_code_warning_title = com.talnemex.smartphone.R.string.pin_code_warning_title;

  public static final int play = com.talnemex.smartphone.R.string.play;

  public static final int player_scale = com.talnemex.smartphone.R.string.player_scale;

  public static final int programs = com.talnemex.smartphone.R.string.programs;

  public static final int promo_secondary_action = com.talnemex.smartphone.R.string.promo_secondary_action;

  public static final int regions = com.talnemex.smartphone.R.string.regions;

  public static final int reset_password_button_title = com.talnemex.smartphone.R.string.reset_password_button_title;

  public static final int series = com.talnemex.smartphone.R.string.series;

  public static final int settings = com.talnemex.smartphone.R.string.settings;

  public static final int show_password_content_description = com.talnemex.smartphone.R.string.show_password_content_description;

  public static final int sign_in = com.talnemex.smartphone.R.string.sign_in;

  public static final int sign_out = com.talnemex.smartphone.R.string.sign_out;

  public static final int sign_up_message = com.talnemex.smartphone.R.string.sign_up_message;

  /**
   * Field and resource both use the spelling sing_up_screen_title, so search for that exact name;
   * it is a different entry from sign_up_message.
   */
  public static final int sing_up_screen_title = com.talnemex.smartphone.R.string.sing_up_screen_title;

  public static final int textButton = com.talnemex.smartphone.R.string.textButton;

  public static final int warning_cancel = com.talnemex.smartphone.R.string.warning_cancel;

  /**
   * Even this long field name matches its resource name exactly, as every field in this class
   * does.
   */
  public static final int you_are_trying_to_open_a_for_adult_content = com.talnemex.smartphone.R.string.you_are_trying_to_open_a_for_adult_content;
}
