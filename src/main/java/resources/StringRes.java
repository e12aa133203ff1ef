/*
 * Mirrors R.string entries one-to-one, so screens, dialogs and player code reach their texts
 * through the resources package. A constant is just the id. Context.getString resolves it to the
 * text for the current locale, and the overload with extra arguments fills any format placeholders
 * the text contains. The numeric values come from the resource build, so keep them as constants.
 * Each right-hand side must name an existing string entry, or the reference to R does not compile.
 */
package resources;

/**
 * Holds resource ids for strings.
 */
public final class StringRes
{
  /**
   * The accessibility strings are ordinary string resources. They go through the same locale
   * lookup as visible texts.
   */
  public static final int accessibility_notification_background = com.talnemex.smartphone.R.string.accessibility_notification_background;

  public static final int accessibility_notification_remind_me = com.talnemex.smartphone.R.string.accessibility_notification_remind_me;

  /**
   * accountSubtitleFormat and accountTitleFormat are two separate entries. Any arguments they
   * expect depend on their text in the string resources.
   */
  public static final int accountSubtitleFormat = com.talnemex.smartphone.R.string.accountSubtitleFormat;

  public static final int accountTitleFormat = com.talnemex.smartphone.R.string.accountTitleFormat;

  public static final int add_to_favorites = com.talnemex.smartphone.R.string.add_to_favorites;

  public static final int add_to_home_screen = com.talnemex.smartphone.R.string.add_to_home_screen;

  public static final int allItemsSelected = com.talnemex.smartphone.R.string.allItemsSelected;

  /**
   * Read through the same lookup as display texts. Like any string resource, its value can vary
   * with locale or other configuration qualifiers unless the resource files pin it.
   */
  public static final int app_scheme = com.talnemex.smartphone.R.string.app_scheme;

  public static final int audio_only = com.talnemex.smartphone.R.string.audio_only;

  public static final int auth_confirm_leaving_text = com.talnemex.smartphone.R.string.auth_confirm_leaving_text;

  public static final int avatarDialogTitle = com.talnemex.smartphone.R.string.avatarDialogTitle;

  public static final int background_play = com.talnemex.smartphone.R.string.background_play;

  public static final int background_play_description = com.talnemex.smartphone.R.string.background_play_description;

  public static final int broadcast = com.talnemex.smartphone.R.string.broadcast;

  public static final int buffering = com.talnemex.smartphone.R.string.buffering;

  public static final int cancel = com.talnemex.smartphone.R.string.cancel;

  public static final int catchupDateTime = com.talnemex.smartphone.R.string.catchupDateTime;

  public static final int change_password_title = com.talnemex.smartphone.R.string.change_password_title;

  public static final int changes_saved = com.talnemex.smartphone.R.string.changes_saved;

  public static final int clear_search_history = com.talnemex.smartphone.R.string.clear_search_history;

  public static final int clear_search_history_description = com.talnemex.smartphone.R.string.clear_search_history_description;

  /**
   * common_show_new_password and common_show_password are distinct entries, each with its own id.
   */
  public static final int common_show_new_password = com.talnemex.smartphone.R.string.common_show_new_password;

  public static final int common_show_password = com.talnemex.smartphone.R.string.common_show_password;

  public static final int contentUnavailable = com.talnemex.smartphone.R.string.contentUnavailable;

  /**
   * deeplinkHost is fetched like any other string resource, so its value comes from the resource
   * tables at run time.
   */
  public static final int deeplinkHost = com.talnemex.smartphone.R.string.deeplinkHost;

  public static final int default_language = com.talnemex.smartphone.R.string.default_language;

  public static final int delete = com.talnemex.smartphone.R.string.delete;

  public static final int deleteAccountButton = com.talnemex.smartphone.R.string.deleteAccountButton;

  /**
   * deleteAccountMessage and deleteAccountMessageArgument are two separate strings with separate
   * ids.
   */
  public static final int deleteAccountMessage = com.talnemex.smartphone.R.string.deleteAccountMessage;

  public static final int deleteAccountMessageArgument = com.talnemex.smartphone.R.string.deleteAccountMessageArgument;

  public static final int deleteAccountTitle = com.talnemex.smartphone.R.string.deleteAccountTitle;

  public static final int editAccountHeader = com.talnemex.smartphone.R.string.editAccountHeader;

  public static final int errorMessage = com.talnemex.smartphone.R.string.errorMessage;

  public static final int exit = com.talnemex.smartphone.R.string.exit;

  public static final int feedback = com.talnemex.smartphone.R.string.feedback;

  public static final int futureDateTime = com.talnemex.smartphone.R.string.futureDateTime;

  public static final int futureEventsTab = com.talnemex.smartphone.R.string.futureEventsTab;

  public static final int highlights = com.talnemex.smartphone.R.string.highlights;

  public static final int history_is_cleared = com.talnemex.smartphone.R.string.history_is_cleared;

  /**
   * installPageUrl is an ordinary string resource. Whatever it holds is read through
   * Context.getString like a display text.
   */
  public static final int installPageUrl = com.talnemex.smartphone.R.string.installPageUrl;

  /**
   * just_exo_player and just_jw_player are two independent entries.
   */
  public static final int just_exo_player = com.talnemex.smartphone.R.string.just_exo_player;

  public static final int just_jw_player = com.talnemex.smartphone.R.string.just_jw_player;

  public static final int language = com.talnemex.smartphone.R.string.language;

  public static final int lock_screen = com.talnemex.smartphone.R.string.lock_screen;

  public static final int need_restart_app = com.talnemex.smartphone.R.string.need_restart_app;

  /**
   * new_password_field_hint and old_password_field_hint further down are separate hint texts with
   * separate ids.
   */
  public static final int new_password_field_hint = com.talnemex.smartphone.R.string.new_password_field_hint;

  public static final int next = com.talnemex.smartphone.R.string.next;

  public static final int offline = com.talnemex.smartphone.R.string.offline;

  public static final int offlineMessage = com.talnemex.smartphone.R.string.offlineMessage;

  public static final int old_password_field_hint = com.talnemex.smartphone.R.string.old_password_field_hint;

  public static final int password_enter = com.talnemex.smartphone.R.string.password_enter;

  public static final int password_succesfully_changed = com.talnemex.smartphone.R.string.password_succesfully_changed;

  public static final int pastEventsTab = com.talnemex.smartphone.R.string.pastEventsTab;

  public static final int paymentsHistory = com.talnemex.smartphone.R.string.paymentsHistory;

  public static final int payments_history_empty = com.talnemex.smartphone.R.string.payments_history_empty;

  /**
   * The player_* entries from here down are each their own string. A message and the label of the
   * button shown with it are looked up by two different ids.
   */
  public static final int player_accept_button = com.talnemex.smartphone.R.string.player_accept_button;

  /**
   * player_adult_confirm_button and player_adult_reject_button are two labels, one per choice,
   * next to the single player_adult_required message.
   */
  public static final int player_adult_confirm_button = com.talnemex.smartphone.R.string.player_adult_confirm_button;

  public static final int player_adult_reject_button = com.talnemex.smartphone.R.string.player_adult_reject_button;

  public static final int player_adult_required = com.talnemex.smartphone.R.string.player_adult_required;

  public static final int player_auth_button = com.talnemex.smartphone.R.string.player_auth_button;

  public static final int player_auth_required = com.talnemex.smartphone.R.string.player_auth_required;

  public static final int player_platform_restricted = com.talnemex.smartphone.R.string.player_platform_restricted;

  public static final int player_purchase_button = com.talnemex.smartphone.R.string.player_purchase_button;

  public static final int player_purchase_required = com.talnemex.smartphone.R.string.player_purchase_required;

  /**
   * player_screen_locked and player_screen_unlocked are separate texts. The later
   * screen_locked_message is a third, unrelated entry.
   */
  public static final int player_screen_locked = com.talnemex.smartphone.R.string.player_screen_locked;

  public static final int player_screen_unlocked = com.talnemex.smartphone.R.string.player_screen_unlocked;

  public static final int player_subscribe_button = com.talnemex.smartphone.R.string.player_subscribe_button;

  public static final int player_subscribe_required = com.talnemex.smartphone.R.string.player_subscribe_required;

  /**
   * primaryActionLabel and secondaryActionLabel further down are independent entries.
   */
  public static final int primaryActionLabel = com.talnemex.smartphone.R.string.primaryActionLabel;

  public static final int productPlansButtonText = com.talnemex.smartphone.R.string.productPlansButtonText;

  public static final int products_empty = com.talnemex.smartphone.R.string.products_empty;

  public static final int products_header = com.talnemex.smartphone.R.string.products_header;

  public static final int profileSaved = com.talnemex.smartphone.R.string.profileSaved;

  /**
   * promoRentPlanTitle, purchaseContentHeader and rentContentHeader are three distinct string ids.
   */
  public static final int promoRentPlanTitle = com.talnemex.smartphone.R.string.promoRentPlanTitle;

  public static final int purchaseContentHeader = com.talnemex.smartphone.R.string.purchaseContentHeader;

  public static final int purchases = com.talnemex.smartphone.R.string.purchases;

  public static final int quality = com.talnemex.smartphone.R.string.quality;

  public static final int registration_eula_action = com.talnemex.smartphone.R.string.registration_eula_action;

  /**
   * reminderOff and reminderOn are a pair of texts. Showing the other state means resolving the
   * other id.
   */
  public static final int reminderOff = com.talnemex.smartphone.R.string.reminderOff;

  public static final int reminderOn = com.talnemex.smartphone.R.string.reminderOn;

  public static final int remove_from_favorites = com.talnemex.smartphone.R.string.remove_from_favorites;

  public static final int rentContentHeader = com.talnemex.smartphone.R.string.rentContentHeader;

  public static final int requiredAuthButton = com.talnemex.smartphone.R.string.requiredAuthButton;

  public static final int requiredAuthText = com.talnemex.smartphone.R.string.requiredAuthText;

  public static final int retry = com.talnemex.smartphone.R.string.retry;

  public static final int screen_locked_message = com.talnemex.smartphone.R.string.screen_locked_message;

  /**
   * seasonNumber and selectedCount are resolved by id like the rest. Whether they take format
   * arguments depends on their text in the string resources.
   */
  public static final int seasonNumber = com.talnemex.smartphone.R.string.seasonNumber;

  public static final int secondaryActionLabel = com.talnemex.smartphone.R.string.secondaryActionLabel;

  public static final int select_language_title = com.talnemex.smartphone.R.string.select_language_title;

  public static final int select_player = com.talnemex.smartphone.R.string.select_player;

  public static final int select_theme_title = com.talnemex.smartphone.R.string.select_theme_title;

  public static final int selectedCount = com.talnemex.smartphone.R.string.selectedCount;

  public static final int settings_title = com.talnemex.smartphone.R.string.settings_title;

  public static final int share = com.talnemex.smartphone.R.string.share;

  public static final int shortcut_created = com.talnemex.smartphone.R.string.shortcut_created;

  public static final int sign_in = com.talnemex.smartphone.R.string.sign_in;

  public static final int stop_timer = com.talnemex.smartphone.R.string.stop_timer;

  /**
   * subscriptions, subscriptionsButtonLabel, subscriptionsOutlinedButtonLabel, subscriptions_empty
   * and subscriptions_header are five separate entries.
   */
  public static final int subscriptions = com.talnemex.smartphone.R.string.subscriptions;

  public static final int subscriptionsButtonLabel = com.talnemex.smartphone.R.string.subscriptionsButtonLabel;

  public static final int subscriptionsOutlinedButtonLabel = com.talnemex.smartphone.R.string.subscriptionsOutlinedButtonLabel;

  public static final int subscriptions_empty = com.talnemex.smartphone.R.string.subscriptions_empty;

  public static final int subscriptions_header = com.talnemex.smartphone.R.string.subscriptions_header;

  public static final int subtitles = com.talnemex.smartphone.R.string.subtitles;

  public static final int switch_to_auto = com.talnemex.smartphone.R.string.switch_to_auto;

  /**
   * themeDark and themeLight are separate strings, listed apart from select_theme_title.
   */
  public static final int themeDark = com.talnemex.smartphone.R.string.themeDark;

  public static final int themeLight = com.talnemex.smartphone.R.string.themeLight;

  /**
   * update and updateRequiredMessage are two different entries, one short and one a message.
   */
  public static final int update = com.talnemex.smartphone.R.string.update;

  public static final int updateRequiredMessage = com.talnemex.smartphone.R.string.updateRequiredMessage;
}
