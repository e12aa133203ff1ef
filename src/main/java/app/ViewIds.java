/*
 * Copies fourteen R.id values, each named to plus a page, in alphabetical order; this class shares
 * its simple name with ag.ViewIds, so the import decides which set a file gets.
 */
package app;

/** The ids of the account page's actions (global actions of res/xml/main_graph.xml, ids in res/values/ids_auth.xml). */
public final class ViewIds {
  public static final int toAbout = com.talnemex.smartphone.R.id.toAbout;
  public static final int toDevices = com.talnemex.smartphone.R.id.toDevices;
  public static final int toDownloads = com.talnemex.smartphone.R.id.toDownloads;
  public static final int toDownloadsDetails = com.talnemex.smartphone.R.id.toDownloadsDetails;
  public static final int toEditProfile = com.talnemex.smartphone.R.id.toEditProfile;
  public static final int toFaq = com.talnemex.smartphone.R.id.toFaq;
  public static final int toFeedback = com.talnemex.smartphone.R.id.toFeedback;
  public static final int toLanguage = com.talnemex.smartphone.R.id.toLanguage;
  public static final int toNotifications = com.talnemex.smartphone.R.id.toNotifications;
  public static final int toParentalControl = com.talnemex.smartphone.R.id.toParentalControl;
  public static final int toPayments = com.talnemex.smartphone.R.id.toPayments;
  public static final int toProfiles = com.talnemex.smartphone.R.id.toProfiles;
  /**
   * R.id.toSettings is not ag.ViewIds.appSettingsFragment, which holds R.id.settings.
   */
  public static final int toSettings = com.talnemex.smartphone.R.id.toSettings;
  public static final int toSupport = com.talnemex.smartphone.R.id.toSupport;
}
