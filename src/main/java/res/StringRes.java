/*
 * String resource ids for the app's text and for a few values kept as strings. Each field holds
 * only an id. Context.getString or Resources.getString resolves it for the current locale, and
 * getString(id, args) fills format placeholders. Field names match their resource names one to
 * one, in mixed upper-case, camel-case and snake-case styles, so a field's spelling is the
 * resource's spelling.
 */
package res;

/**
 * Holds resource ids for strings.
 */
public final class StringRes
{
  /**
   * COUNTRIES, GENRES and LANGUAGES are upper-case but are plain string ids like the rest;
   * getString returns a single localized String for each.
   */
  public static final int COUNTRIES = com.talnemex.smartphone.R.string.COUNTRIES;

  /**
   * The five PIN strings and the two password strings are separate entries, so each prompt gets
   * its own text and needs its own translation.
   */
  public static final int CREATE_PIN = com.talnemex.smartphone.R.string.CREATE_PIN;

  public static final int DELETE_PIN = com.talnemex.smartphone.R.string.DELETE_PIN;

  public static final int ENTER_CURRENT_PIN = com.talnemex.smartphone.R.string.ENTER_CURRENT_PIN;

  public static final int ENTER_PASSWORD = com.talnemex.smartphone.R.string.ENTER_PASSWORD;

  public static final int ENTER_PASSWORD_TO_DELETE = com.talnemex.smartphone.R.string.ENTER_PASSWORD_TO_DELETE;

  public static final int GENRES = com.talnemex.smartphone.R.string.GENRES;

  public static final int LANGUAGES = com.talnemex.smartphone.R.string.LANGUAGES;

  public static final int REPEAT_PIN = com.talnemex.smartphone.R.string.REPEAT_PIN;

  public static final int UPDATE_PIN = com.talnemex.smartphone.R.string.UPDATE_PIN;

  public static final int about = com.talnemex.smartphone.R.string.about;

  public static final int account = com.talnemex.smartphone.R.string.account;

  public static final int activate = com.talnemex.smartphone.R.string.activate;

  public static final int active_downloads = com.talnemex.smartphone.R.string.active_downloads;

  public static final int ageCap = com.talnemex.smartphone.R.string.ageCap;

  public static final int ageRestrictionLabel = com.talnemex.smartphone.R.string.ageRestrictionLabel;

  public static final int app_name = com.talnemex.smartphone.R.string.app_name;

  public static final int app_source_code = com.talnemex.smartphone.R.string.app_source_code;

  public static final int app_source_code_link = com.talnemex.smartphone.R.string.app_source_code_link;

  /**
   * If this string holds placeholders, getString(id, a, b) must pass as many arguments as the
   * highest placeholder index, or String.format throws MissingFormatArgumentException. Extra
   * arguments are ignored.
   */
  public static final int app_version_2_params = com.talnemex.smartphone.R.string.app_version_2_params;

  public static final int audioshow_part = com.talnemex.smartphone.R.string.audioshow_part;

  public static final int broadcast = com.talnemex.smartphone.R.string.broadcast;

  public static final int cancel = com.talnemex.smartphone.R.string.cancel;

  public static final int cancel_reminder = com.talnemex.smartphone.R.string.cancel_reminder;

  /**
   * This is read like any other string, so if a locale's values folder overrides it, that locale
   * gets the other value. Values that must not vary by language belong only in the default
   * resources or should be marked translatable="false".
   */
  public static final int cast_app_id = com.talnemex.smartphone.R.string.cast_app_id;

  public static final int catchup_until = com.talnemex.smartphone.R.string.catchup_until;

  public static final int checkout = com.talnemex.smartphone.R.string.checkout;

  public static final int checkout_select_payment = com.talnemex.smartphone.R.string.checkout_select_payment;

  public static final int childProfile = com.talnemex.smartphone.R.string.childProfile;

  /**
   * client_id and client_version are also looked up through Resources, so the same locale and
   * qualifier overrides apply to them.
   */
  public static final int client_id = com.talnemex.smartphone.R.string.client_id;

  public static final int client_version = com.talnemex.smartphone.R.string.client_version;

  public static final int completed_downloads = com.talnemex.smartphone.R.string.completed_downloads;

  public static final int confirmCancel = com.talnemex.smartphone.R.string.confirmCancel;

  public static final int confirmDelete = com.talnemex.smartphone.R.string.confirmDelete;

  public static final int confirmTitle = com.talnemex.smartphone.R.string.confirmTitle;

  public static final int copyright_holder = com.talnemex.smartphone.R.string.copyright_holder;

  public static final int create_reminder = com.talnemex.smartphone.R.string.create_reminder;

  public static final int credit_card = com.talnemex.smartphone.R.string.credit_card;

  public static final int delete = com.talnemex.smartphone.R.string.delete;

  /**
   * deleteConfirmMessage and the three deleteError strings (button, message, title) are separate
   * entries, and each needs its own translation.
   */
  public static final int deleteConfirmMessage = com.talnemex.smartphone.R.string.deleteConfirmMessage;

  public static final int deleteErrorButton = com.talnemex.smartphone.R.string.deleteErrorButton;

  public static final int deleteErrorMessage = com.talnemex.smartphone.R.string.deleteErrorMessage;

  public static final int deleteErrorTitle = com.talnemex.smartphone.R.string.deleteErrorTitle;

  public static final int doYouConfirmDeletingOf = com.talnemex.smartphone.R.string.doYouConfirmDeletingOf;

  public static final int download_not_allowed = com.talnemex.smartphone.R.string.download_not_allowed;

  /**
   * downloaded_episodes_count is a plain string, not a plural, so its wording does not change with
   * the count. Only a plurals resource read with getQuantityString picks a form by number.
   */
  public static final int downloaded_episodes_count = com.talnemex.smartphone.R.string.downloaded_episodes_count;

  /**
   * duration_hours, duration_hours_minutes and duration_minutes are strings distinct from
   * PluralsRes.hours and PluralsRes.minutes, and getString on them never chooses a plural form.
   */
  public static final int duration_hours = com.talnemex.smartphone.R.string.duration_hours;

  public static final int duration_hours_minutes = com.talnemex.smartphone.R.string.duration_hours_minutes;

  public static final int duration_minutes = com.talnemex.smartphone.R.string.duration_minutes;

  public static final int episode_download_info = com.talnemex.smartphone.R.string.episode_download_info;

  public static final int error = com.talnemex.smartphone.R.string.error;

  public static final int eula = com.talnemex.smartphone.R.string.eula;

  public static final int event_time_range = com.talnemex.smartphone.R.string.event_time_range;

  public static final int filtersTitle = com.talnemex.smartphone.R.string.filtersTitle;

  public static final int firebase_copyright = com.talnemex.smartphone.R.string.firebase_copyright;

  public static final int free = com.talnemex.smartphone.R.string.free;

  public static final int full_payment_descr = com.talnemex.smartphone.R.string.full_payment_descr;

  public static final int future_program = com.talnemex.smartphone.R.string.future_program;

  public static final int headerTitle = com.talnemex.smartphone.R.string.headerTitle;

  public static final int help = com.talnemex.smartphone.R.string.help;

  public static final int movie_download_info = com.talnemex.smartphone.R.string.movie_download_info;

  public static final int name = com.talnemex.smartphone.R.string.name;

  /**
   * The _tmpl strings here and below are read with getString(id, args). A translation must keep
   * the same placeholders as the default string, because the arguments passed do not change with
   * the locale.
   */
  public static final int new_card_payment_amount_tmpl = com.talnemex.smartphone.R.string.new_card_payment_amount_tmpl;

  public static final int new_card_payment_creating_message = com.talnemex.smartphone.R.string.new_card_payment_creating_message;

  public static final int new_card_payment_processing_message = com.talnemex.smartphone.R.string.new_card_payment_processing_message;

  public static final int new_card_payment_trial_amount_tmpl = com.talnemex.smartphone.R.string.new_card_payment_trial_amount_tmpl;

  public static final int noProducts = com.talnemex.smartphone.R.string.noProducts;

  public static final int noSubscriptions = com.talnemex.smartphone.R.string.noSubscriptions;

  public static final int ok = com.talnemex.smartphone.R.string.ok;

  /**
   * openLinkErrorArgument and openLinkErrorFormat are two separate entries, as are
   * yourDownloadsHeaderArg and yourDownloadsHeaderFormat further down. Each needs its own
   * translation, and any placeholder in a Format string still has to be filled by getString
   * arguments.
   */
  public static final int openLinkErrorArgument = com.talnemex.smartphone.R.string.openLinkErrorArgument;

  public static final int openLinkErrorFormat = com.talnemex.smartphone.R.string.openLinkErrorFormat;

  public static final int options = com.talnemex.smartphone.R.string.options;

  public static final int plan_rent_description_tmpl = com.talnemex.smartphone.R.string.plan_rent_description_tmpl;

  public static final int plan_subscription_description = com.talnemex.smartphone.R.string.plan_subscription_description;

  public static final int plan_subscription_description_tmpl = com.talnemex.smartphone.R.string.plan_subscription_description_tmpl;

  public static final int privacy_policy = com.talnemex.smartphone.R.string.privacy_policy;

  public static final int productsTitle = com.talnemex.smartphone.R.string.productsTitle;

  public static final int profileProblem = com.talnemex.smartphone.R.string.profileProblem;

  public static final int profiles = com.talnemex.smartphone.R.string.profiles;

  /**
   * The four promo_code strings and the two promo descriptions are separate entries; changing the
   * title leaves the activate text and the error hint as they are.
   */
  public static final int promo_code = com.talnemex.smartphone.R.string.promo_code;

  public static final int promo_code_activate = com.talnemex.smartphone.R.string.promo_code_activate;

  public static final int promo_code_error_hint = com.talnemex.smartphone.R.string.promo_code_error_hint;

  public static final int promo_code_title = com.talnemex.smartphone.R.string.promo_code_title;

  public static final int promo_discount_description = com.talnemex.smartphone.R.string.promo_discount_description;

  public static final int promo_free_access_description = com.talnemex.smartphone.R.string.promo_free_access_description;

  /**
   * Est and Tvod each have a title and a description, while purchaseProductTitle stands alone with
   * no description entry.
   */
  public static final int purchaseEstDescription = com.talnemex.smartphone.R.string.purchaseEstDescription;

  public static final int purchaseEstTitle = com.talnemex.smartphone.R.string.purchaseEstTitle;

  public static final int purchaseProductTitle = com.talnemex.smartphone.R.string.purchaseProductTitle;

  public static final int purchaseTvodDescription = com.talnemex.smartphone.R.string.purchaseTvodDescription;

  public static final int purchaseTvodTitle = com.talnemex.smartphone.R.string.purchaseTvodTitle;

  /**
   * rentForPeriod, rentPlanSuffix, subscriptionForPeriod and subscriptionNoPeriod are strings, not
   * plurals, so any number filled into them gets the same wording for every count.
   */
  public static final int rentForPeriod = com.talnemex.smartphone.R.string.rentForPeriod;

  public static final int rentPlanSuffix = com.talnemex.smartphone.R.string.rentPlanSuffix;

  public static final int reset = com.talnemex.smartphone.R.string.reset;

  public static final int resultsTitle = com.talnemex.smartphone.R.string.resultsTitle;

  public static final int save = com.talnemex.smartphone.R.string.save;

  public static final int season_number = com.talnemex.smartphone.R.string.season_number;

  public static final int selected_number_label = com.talnemex.smartphone.R.string.selected_number_label;

  public static final int signInMsisdnButton = com.talnemex.smartphone.R.string.signInMsisdnButton;

  public static final int sizeGigabytesFormat = com.talnemex.smartphone.R.string.sizeGigabytesFormat;

  /**
   * The five sleep_timer strings are separate messages that share only their prefix, and each
   * needs its own translation.
   */
  public static final int sleep_timer_content_is_shut_down = com.talnemex.smartphone.R.string.sleep_timer_content_is_shut_down;

  public static final int sleep_timer_off = com.talnemex.smartphone.R.string.sleep_timer_off;

  public static final int sleep_timer_sleep_timer_is_on = com.talnemex.smartphone.R.string.sleep_timer_sleep_timer_is_on;

  public static final int sleep_timer_timer_canceled = com.talnemex.smartphone.R.string.sleep_timer_timer_canceled;

  public static final int sleep_timer_will_turn_off_content_in_a_minute = com.talnemex.smartphone.R.string.sleep_timer_will_turn_off_content_in_a_minute;

  public static final int snackbarMessage = com.talnemex.smartphone.R.string.snackbarMessage;

  public static final int social_auth_path = com.talnemex.smartphone.R.string.social_auth_path;

  public static final int subscribe = com.talnemex.smartphone.R.string.subscribe;

  public static final int subscriptionForPeriod = com.talnemex.smartphone.R.string.subscriptionForPeriod;

  public static final int subscriptionNoPeriod = com.talnemex.smartphone.R.string.subscriptionNoPeriod;

  public static final int subscriptionsTitle = com.talnemex.smartphone.R.string.subscriptionsTitle;

  public static final int today = com.talnemex.smartphone.R.string.today;

  public static final int ugc_delete_video_message = com.talnemex.smartphone.R.string.ugc_delete_video_message;

  public static final int ugc_delete_video_title = com.talnemex.smartphone.R.string.ugc_delete_video_title;

  /**
   * The ugc_download_menu strings give six labels, with resume and renew as separate entries.
   * IconRes holds icons for open, renew, pause, download and delete, so the two sets don't pair
   * one to one.
   */
  public static final int ugc_download_menu_open = com.talnemex.smartphone.R.string.ugc_download_menu_open;

  public static final int ugc_download_menu_pause = com.talnemex.smartphone.R.string.ugc_download_menu_pause;

  public static final int ugc_download_menu_renew = com.talnemex.smartphone.R.string.ugc_download_menu_renew;

  public static final int ugc_download_menu_resume = com.talnemex.smartphone.R.string.ugc_download_menu_resume;

  public static final int ugc_download_menu_start = com.talnemex.smartphone.R.string.ugc_download_menu_start;

  public static final int ugc_download_menu_view_series = com.talnemex.smartphone.R.string.ugc_download_menu_view_series;

  public static final int unavailable_episodes_count = com.talnemex.smartphone.R.string.unavailable_episodes_count;

  public static final int undo = com.talnemex.smartphone.R.string.undo;

  public static final int undo_deleted_items = com.talnemex.smartphone.R.string.undo_deleted_items;

  /**
   * unexpectedError, unknown_error_formatted and error are three separate entries. If
   * unknown_error_formatted holds a placeholder, it needs getString(id, args).
   */
  public static final int unexpectedError = com.talnemex.smartphone.R.string.unexpectedError;

  public static final int unknown_error_formatted = com.talnemex.smartphone.R.string.unknown_error_formatted;

  /**
   * wifiOnlyEnabled and wifiOnlyDisabled are two separate messages; the caller decides which one
   * to show, not the resource.
   */
  public static final int wifiOnlyDisabled = com.talnemex.smartphone.R.string.wifiOnlyDisabled;

  public static final int wifiOnlyEnabled = com.talnemex.smartphone.R.string.wifiOnlyEnabled;

  public static final int yourDownloadsHeaderArg = com.talnemex.smartphone.R.string.yourDownloadsHeaderArg;

  public static final int yourDownloadsHeaderFormat = com.talnemex.smartphone.R.string.yourDownloadsHeaderFormat;

  public static final int yourDownloadsSizeFormat = com.talnemex.smartphone.R.string.yourDownloadsSizeFormat;

  /**
   * Every entry here needs a value in the default string resources. A string defined only in a
   * qualified folder still compiles, but it throws Resources.NotFoundException on configurations
   * without it.
   */
  public static final int your_tariff = com.talnemex.smartphone.R.string.your_tariff;
}
