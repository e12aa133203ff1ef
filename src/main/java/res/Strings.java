/*
 * Re-exports string resource ids from the app's generated R.string table under unchanged names, so
 * callers pass them to Context.getString or a view's setText without importing R.
 */
package res;

/**
 * Holds resource ids for strings.
 */
public final class Strings
{
  /**
   * Each field is an id, not text: the text is looked up through Resources for the current locale,
   * so the words shown can change with configuration while this int stays fixed within a build.
   */
  public static final int contentLoadingError = com.talnemex.smartphone.R.string.contentLoadingError;

  public static final int device_unlinked = com.talnemex.smartphone.R.string.device_unlinked;

  public static final int devices = com.talnemex.smartphone.R.string.devices;

  public static final int no_devices = com.talnemex.smartphone.R.string.no_devices;

  public static final int or_sign_in_with = com.talnemex.smartphone.R.string.or_sign_in_with;

  public static final int password_hint = com.talnemex.smartphone.R.string.password_hint;

  public static final int retry = com.talnemex.smartphone.R.string.retry;

  public static final int sign_in = com.talnemex.smartphone.R.string.sign_in;

  public static final int sign_in_facebook = com.talnemex.smartphone.R.string.sign_in_facebook;

  public static final int sign_in_ok = com.talnemex.smartphone.R.string.sign_in_ok;

  public static final int sign_in_only_social = com.talnemex.smartphone.R.string.sign_in_only_social;

  public static final int sign_in_title = com.talnemex.smartphone.R.string.sign_in_title;

  public static final int sign_in_vk = com.talnemex.smartphone.R.string.sign_in_vk;

  public static final int sign_up = com.talnemex.smartphone.R.string.sign_up;

  public static final int sign_up_action = com.talnemex.smartphone.R.string.sign_up_action;

  /**
   * unsavedFiltersTitle, unsavedFiltersMessage and unsavedFiltersApply are three independent
   * entries, each resolved on its own.
   */
  public static final int unsavedFiltersApply = com.talnemex.smartphone.R.string.unsavedFiltersApply;

  public static final int unsavedFiltersMessage = com.talnemex.smartphone.R.string.unsavedFiltersMessage;

  public static final int unsavedFiltersTitle = com.talnemex.smartphone.R.string.unsavedFiltersTitle;
}
