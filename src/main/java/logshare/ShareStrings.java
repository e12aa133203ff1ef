/*
 * Resource ids used when logs are shared from the dev menu: the file provider authority, two share
 * labels, and the mail's address, text and chooser title.
 */
package logshare;

/**
 * Holds resource ids for sharing logs.
 */
public final class ShareStrings
{
  public static final int fileProviderAuthority = com.talnemex.smartphone.R.string.fileProviderAuthority;

  public static final int shareLogLabel = com.talnemex.smartphone.R.string.dev_share_log;

  public static final int shareLogcatLabel = com.talnemex.smartphone.R.string.dev_share_logcat;

  public static final int supportEmail = com.talnemex.smartphone.R.string.dev_log_email;

  /**
   * This is the same id as supportEmail, and body below repeats shareText in the same way.
   */
  public static final int emailAddress = supportEmail;

  public static final int shareText = com.talnemex.smartphone.R.string.dev_log_text;

  public static final int body = shareText;

  public static final int chooserTitle = com.talnemex.smartphone.R.string.dev_log_chooser;
}
