/*
 * Mirrors R.id entries one-to-one. Android assigns every R.id entry from one id table, whether a
 * layout or another resource file declares it, so entries of different kinds sit side by side
 * here. A constant is only the number. findViewById looks up a view by it and returns null when
 * the searched hierarchy holds no view with that id. The same view id can appear in many layouts,
 * and a lookup returns the first match in the hierarchy it searches.
 */
package resources;

/**
 * Holds resource ids for view ids.
 */
public final class ViewIds
{
  public static final int actionButton = com.talnemex.smartphone.R.id.actionButton;

  /**
   * The action* entries here are R.id values like the view ids around them. The constant carries
   * only the number, whichever file declares the entry.
   */
  public static final int actionProductPlansToProductDetails = com.talnemex.smartphone.R.id.actionProductPlansToProductDetails;

  public static final int actionPromoDetailsToRentPlan = com.talnemex.smartphone.R.id.actionPromoDetailsToRentPlan;

  public static final int actionPromoProductToPaymentLoader = com.talnemex.smartphone.R.id.actionPromoProductToPaymentLoader;

  public static final int actionSecurityToPin = com.talnemex.smartphone.R.id.actionSecurityToPin;

  public static final int action_LoginCheck_to_LoginConfirm = com.talnemex.smartphone.R.id.action_LoginCheck_to_LoginConfirm;

  public static final int action_LoginCheck_to_SignUp = com.talnemex.smartphone.R.id.action_LoginCheck_to_SignUp;

  public static final int action_LoginConfirm_to_ResetPassword = com.talnemex.smartphone.R.id.action_LoginConfirm_to_ResetPassword;

  public static final int action_LoginConfirm_to_SignIn = com.talnemex.smartphone.R.id.action_LoginConfirm_to_SignIn;

  /**
   * appBar and toolbar further down are separate ids, so a lookup for one does not find a view
   * tagged with the other.
   */
  public static final int appBar = com.talnemex.smartphone.R.id.appBar;

  public static final int audioshowDetails = com.talnemex.smartphone.R.id.audioshowDetails;

  public static final int auth = com.talnemex.smartphone.R.id.auth;

  public static final int authScreen = com.talnemex.smartphone.R.id.authScreen;

  public static final int backAction = com.talnemex.smartphone.R.id.backAction;

  public static final int backButton = com.talnemex.smartphone.R.id.backButton;

  public static final int backdropImage = com.talnemex.smartphone.R.id.backdropImage;

  public static final int backgroundImage = com.talnemex.smartphone.R.id.backgroundImage;

  public static final int badgeImage = com.talnemex.smartphone.R.id.badgeImage;

  public static final int blocksPage = com.talnemex.smartphone.R.id.blocksPage;

  /**
   * bottomSpacer, controls_spacer and spacer are three distinct ids, each tied to whatever views
   * declare it.
   */
  public static final int bottomSpacer = com.talnemex.smartphone.R.id.bottomSpacer;

  public static final int bottom_guide = com.talnemex.smartphone.R.id.bottom_guide;

  public static final int button = com.talnemex.smartphone.R.id.button;

  /**
   * card, innerCard and the card* ids below are all separate entries. A card's title view is found
   * only by passing cardTitle, not card.
   */
  public static final int card = com.talnemex.smartphone.R.id.card;

  public static final int cardButton = com.talnemex.smartphone.R.id.cardButton;

  public static final int cardComposeView = com.talnemex.smartphone.R.id.cardComposeView;

  public static final int cardIcon = com.talnemex.smartphone.R.id.cardIcon;

  public static final int cardImage = com.talnemex.smartphone.R.id.cardImage;

  public static final int cardSubtitle = com.talnemex.smartphone.R.id.cardSubtitle;

  public static final int cardTitle = com.talnemex.smartphone.R.id.cardTitle;

  public static final int cashPayment = com.talnemex.smartphone.R.id.cashPayment;

  public static final int catalog = com.talnemex.smartphone.R.id.catalog;

  public static final int collectionDetails = com.talnemex.smartphone.R.id.collectionDetails;

  public static final int composeView = com.talnemex.smartphone.R.id.composeView;

  public static final int contentLayout = com.talnemex.smartphone.R.id.contentLayout;

  public static final int contentPaymentOptions = com.talnemex.smartphone.R.id.contentPaymentOptions;

  public static final int controls_spacer = com.talnemex.smartphone.R.id.controls_spacer;

  public static final int coordinator = com.talnemex.smartphone.R.id.coordinator;

  public static final int counterText = com.talnemex.smartphone.R.id.counterText;

  public static final int coverImage = com.talnemex.smartphone.R.id.coverImage;

  public static final int descriptionText = com.talnemex.smartphone.R.id.descriptionText;

  /**
   * This is an R.id entry. CommonColorResources.divider shares the name but is an R.color id with
   * a different number.
   */
  public static final int divider = com.talnemex.smartphone.R.id.divider;

  public static final int donutProgress = com.talnemex.smartphone.R.id.donutProgress;

  public static final int downloadsCompletedSeries = com.talnemex.smartphone.R.id.downloadsCompletedSeries;

  public static final int epgPage = com.talnemex.smartphone.R.id.epgPage;

  public static final int eventDetails = com.talnemex.smartphone.R.id.eventDetails;

  public static final int eventDetailsFragment = com.talnemex.smartphone.R.id.eventDetailsFragment;

  public static final int externalPayment = com.talnemex.smartphone.R.id.externalPayment;

  public static final int extra_action = com.talnemex.smartphone.R.id.extra_action;

  public static final int firstLine = com.talnemex.smartphone.R.id.firstLine;

  public static final int firstMessage = com.talnemex.smartphone.R.id.firstMessage;

  public static final int footer = com.talnemex.smartphone.R.id.footer;

  public static final int home = com.talnemex.smartphone.R.id.home;

  public static final int iconImage = com.talnemex.smartphone.R.id.iconImage;

  public static final int image = com.talnemex.smartphone.R.id.image;

  /**
   * info1 to info5 are five separate ids, and info further down is a sixth. A view lookup needs
   * the exact one.
   */
  public static final int info1 = com.talnemex.smartphone.R.id.info1;

  public static final int info2 = com.talnemex.smartphone.R.id.info2;

  public static final int info3 = com.talnemex.smartphone.R.id.info3;

  public static final int info4 = com.talnemex.smartphone.R.id.info4;

  public static final int info5 = com.talnemex.smartphone.R.id.info5;

  public static final int innerCard = com.talnemex.smartphone.R.id.innerCard;

  public static final int itemTitle = com.talnemex.smartphone.R.id.itemTitle;

  public static final int itemsList = com.talnemex.smartphone.R.id.itemsList;

  /**
   * labelOne, labelTwo and labelThree are independent ids, listed here in alphabetical rather than
   * numeric order.
   */
  public static final int labelOne = com.talnemex.smartphone.R.id.labelOne;

  public static final int labelThree = com.talnemex.smartphone.R.id.labelThree;

  public static final int labelTwo = com.talnemex.smartphone.R.id.labelTwo;

  /**
   * linearProgress, listProgress, loadingProgress and the other progress ids are distinct, so a
   * view declared with one is not found by another.
   */
  public static final int linearProgress = com.talnemex.smartphone.R.id.linearProgress;

  public static final int listButton = com.talnemex.smartphone.R.id.listButton;

  public static final int listProgress = com.talnemex.smartphone.R.id.listProgress;

  public static final int loadingProgress = com.talnemex.smartphone.R.id.loadingProgress;

  public static final int logoImage = com.talnemex.smartphone.R.id.logoImage;

  public static final int matchDetailsFragment = com.talnemex.smartphone.R.id.matchDetailsFragment;

  public static final int message = com.talnemex.smartphone.R.id.message;

  public static final int movieDetails = com.talnemex.smartphone.R.id.movieDetails;

  public static final int navigateUpAction = com.talnemex.smartphone.R.id.navigateUpAction;

  public static final int navigationBar = com.talnemex.smartphone.R.id.navigationBar;

  public static final int navigationPage = com.talnemex.smartphone.R.id.navigationPage;

  public static final int newCardPayment = com.talnemex.smartphone.R.id.newCardPayment;

  public static final int options_action = com.talnemex.smartphone.R.id.options_action;

  public static final int overlayTitle = com.talnemex.smartphone.R.id.overlayTitle;

  public static final int pageLoader = com.talnemex.smartphone.R.id.pageLoader;

  public static final int pageState = com.talnemex.smartphone.R.id.pageState;

  public static final int pager = com.talnemex.smartphone.R.id.pager;

  public static final int paymentGraph = com.talnemex.smartphone.R.id.paymentGraph;

  public static final int paymentMethods = com.talnemex.smartphone.R.id.paymentMethods;

  /**
   * This reads R.id.paymentStart, the same entry as paymentStart below, so paymentPopUpTarget ==
   * paymentStart holds. Either constant refers to one resource.
   */
  public static final int paymentPopUpTarget = com.talnemex.smartphone.R.id.paymentStart;

  public static final int paymentStart = com.talnemex.smartphone.R.id.paymentStart;

  public static final int pinToolbar = com.talnemex.smartphone.R.id.pinToolbar;

  public static final int pinView = com.talnemex.smartphone.R.id.pinView;

  public static final int playButton = com.talnemex.smartphone.R.id.playButton;

  public static final int playback_panel = com.talnemex.smartphone.R.id.playback_panel;

  public static final int posterContent = com.talnemex.smartphone.R.id.posterContent;

  public static final int posterImage = com.talnemex.smartphone.R.id.posterImage;

  public static final int posterLabel = com.talnemex.smartphone.R.id.posterLabel;

  public static final int posterProgress = com.talnemex.smartphone.R.id.posterProgress;

  public static final int primaryButton = com.talnemex.smartphone.R.id.primaryButton;

  /**
   * primaryDestination and secondaryDestination are two separate entries.
   */
  public static final int primaryDestination = com.talnemex.smartphone.R.id.primaryDestination;

  public static final int primaryText = com.talnemex.smartphone.R.id.primaryText;

  public static final int productPlans = com.talnemex.smartphone.R.id.productPlans;

  public static final int products = com.talnemex.smartphone.R.id.products;

  public static final int profileActionButton = com.talnemex.smartphone.R.id.profileActionButton;

  public static final int profileAvatar = com.talnemex.smartphone.R.id.profileAvatar;

  public static final int profileSubtitle = com.talnemex.smartphone.R.id.profileSubtitle;

  public static final int profileTitle = com.talnemex.smartphone.R.id.profileTitle;

  public static final int profiles = com.talnemex.smartphone.R.id.profiles;

  public static final int progressIndicator = com.talnemex.smartphone.R.id.progressIndicator;

  public static final int ratingText = com.talnemex.smartphone.R.id.ratingText;

  public static final int recyclerView = com.talnemex.smartphone.R.id.recyclerView;

  public static final int resultsList = com.talnemex.smartphone.R.id.resultsList;

  public static final int scrollView = com.talnemex.smartphone.R.id.scrollView;

  public static final int search = com.talnemex.smartphone.R.id.search;

  public static final int searchComposeView = com.talnemex.smartphone.R.id.searchComposeView;

  public static final int searchView = com.talnemex.smartphone.R.id.searchView;

  /**
   * firstLine, secondLine and thirdLine are separate ids, as are firstMessage, secondMessage and
   * thirdMessage.
   */
  public static final int secondLine = com.talnemex.smartphone.R.id.secondLine;

  public static final int secondMessage = com.talnemex.smartphone.R.id.secondMessage;

  public static final int secondText = com.talnemex.smartphone.R.id.secondText;

  public static final int secondaryButton = com.talnemex.smartphone.R.id.secondaryButton;

  public static final int secondaryDestination = com.talnemex.smartphone.R.id.secondaryDestination;

  public static final int seriesDetails = com.talnemex.smartphone.R.id.seriesDetails;

  public static final int settingsToolbar = com.talnemex.smartphone.R.id.settingsToolbar;

  public static final int side_action = com.talnemex.smartphone.R.id.side_action;

  public static final int singleCollectionPage = com.talnemex.smartphone.R.id.singleCollectionPage;

  public static final int smallCardImage = com.talnemex.smartphone.R.id.smallCardImage;

  public static final int smallCardTitle = com.talnemex.smartphone.R.id.smallCardTitle;

  public static final int spacer = com.talnemex.smartphone.R.id.spacer;

  public static final int start = com.talnemex.smartphone.R.id.start;

  public static final int subscriptionScreen = com.talnemex.smartphone.R.id.subscriptionScreen;

  /**
   * switchOne, switchTwo and switchThree are three independent ids.
   */
  public static final int switchOne = com.talnemex.smartphone.R.id.switchOne;

  public static final int switchThree = com.talnemex.smartphone.R.id.switchThree;

  public static final int switchTwo = com.talnemex.smartphone.R.id.switchTwo;

  public static final int tab = com.talnemex.smartphone.R.id.tab;

  public static final int tabLayout = com.talnemex.smartphone.R.id.tabLayout;

  public static final int tabsCatalog = com.talnemex.smartphone.R.id.tabsCatalog;

  public static final int thirdLine = com.talnemex.smartphone.R.id.thirdLine;

  public static final int thirdMessage = com.talnemex.smartphone.R.id.thirdMessage;

  /**
   * title, titleText, itemTitle and overlayTitle are four different entries. A lookup only finds a
   * view declared with the same one.
   */
  public static final int title = com.talnemex.smartphone.R.id.title;

  public static final int titleText = com.talnemex.smartphone.R.id.titleText;

  public static final int toolbar = com.talnemex.smartphone.R.id.toolbar;

  public static final int top_end_control = com.talnemex.smartphone.R.id.top_end_control;

  public static final int top_start_control = com.talnemex.smartphone.R.id.top_start_control;

  public static final int viewPager = com.talnemex.smartphone.R.id.viewPager;

  public static final int watchProgress = com.talnemex.smartphone.R.id.watchProgress;

  public static final int webProgress = com.talnemex.smartphone.R.id.webProgress;

  public static final int webView = com.talnemex.smartphone.R.id.webView;

  /**
   * geoRestrict, preview, subtitle, info and icon are plain R.id entries like the rest, each
   * resolved from the same id table.
   */
  public static final int geoRestrict = com.talnemex.smartphone.R.id.geoRestrict;

  public static final int preview = com.talnemex.smartphone.R.id.preview;

  public static final int subtitle = com.talnemex.smartphone.R.id.subtitle;

  public static final int info = com.talnemex.smartphone.R.id.info;

  public static final int icon = com.talnemex.smartphone.R.id.icon;

  /**
   * downloadProgress is separate from posterProgress, watchProgress and webProgress.
   */
  public static final int downloadProgress = com.talnemex.smartphone.R.id.downloadProgress;

  public static final int error = com.talnemex.smartphone.R.id.error;

  /**
   * expireInfo and expireWarning are two ids, so each view is looked up on its own.
   */
  public static final int expireInfo = com.talnemex.smartphone.R.id.expireInfo;

  public static final int expireWarning = com.talnemex.smartphone.R.id.expireWarning;

  /**
   * deleteMark is an R.id entry. It is not connected to the R.drawable icDelete in DrawableRes.
   */
  public static final int deleteMark = com.talnemex.smartphone.R.id.deleteMark;
}
