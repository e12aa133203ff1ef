/*
 * Re-exports ids from the app's generated R.id table under names that callers reach through
 * res.ViewIds. R.id holds layout views, menu items and navigation entries alike. Each field is a
 * static final int read from one R field and kept for the whole process; no field depends on
 * another, and the class keeps no other state. Four fields are renamed from their R names, and two
 * of those, EVENT_DETAILS and popUpTarget, read the same entry and so always hold equal values.
 */
package res;

/**
 * Holds resource ids for view ids.
 */
public final class ViewIds
{
  /**
   * Renamed on export: the value is R.id.navigation_channel_details, so a text search of layout or
   * navigation XML for CHANNEL_DETAILS finds nothing; search for the R name to find where the id
   * is declared.
   */
  public static final int CHANNEL_DETAILS = com.talnemex.smartphone.R.id.navigation_channel_details;

  /**
   * Reads R.id.navigation_event_page, the same entry as popUpTarget, so the two constants cannot
   * be told apart at run time and any test of an id against one also matches the other.
   */
  public static final int EVENT_DETAILS = com.talnemex.smartphone.R.id.navigation_event_page;

  /**
   * Keeps its R name, capitals included; R.id.MOVIE_DETAILS and R.id.movieDetailsDestination are
   * different entries, so this constant and movieDetailsDestination hold different values and are
   * not interchangeable.
   */
  public static final int MOVIE_DETAILS = com.talnemex.smartphone.R.id.MOVIE_DETAILS;

  /**
   * actionButton and action_button come from two R entries with two values; a layout declares one
   * spelling, and findViewById with the other returns null, so copy the spelling from the XML
   * being searched.
   */
  public static final int actionButton = com.talnemex.smartphone.R.id.actionButton;

  /**
   * Like every value here, this int is assigned when resources are compiled and can change from
   * one build to the next, so keep it in memory rather than writing it to storage that outlives an
   * app update.
   */
  public static final int actionContentPaymentOptionsToProductDetails = com.talnemex.smartphone.R.id.actionContentPaymentOptionsToProductDetails;

  public static final int actionRow = com.talnemex.smartphone.R.id.actionRow;

  public static final int actionText = com.talnemex.smartphone.R.id.actionText;

  public static final int action_button = com.talnemex.smartphone.R.id.action_button;

  /**
   * R.id mixes navigation actions and destinations with view ids, and the int type does not say
   * which kind an id is; passing a view id to a navigation call, or an action id to findViewById,
   * compiles and only shows up at run time as an exception or a null view.
   */
  public static final int action_reset_password_to_sign_in = com.talnemex.smartphone.R.id.action_reset_password_to_sign_in;

  public static final int age = com.talnemex.smartphone.R.id.age;

  /**
   * appBar and appBarLayout are separate entries; which one a screen's bar answers to is set by
   * the id in its layout XML, not by the view's class.
   */
  public static final int appBar = com.talnemex.smartphone.R.id.appBar;

  public static final int appBarLayout = com.talnemex.smartphone.R.id.appBarLayout;

  public static final int avatar = com.talnemex.smartphone.R.id.avatar;

  public static final int avatarView = com.talnemex.smartphone.R.id.avatarView;

  public static final int backdropImage = com.talnemex.smartphone.R.id.backdropImage;

  public static final int background = com.talnemex.smartphone.R.id.background;

  public static final int badge = com.talnemex.smartphone.R.id.badge;

  public static final int bannerImage = com.talnemex.smartphone.R.id.bannerImage;

  public static final int bannersScroll = com.talnemex.smartphone.R.id.bannersScroll;

  public static final int barrier = com.talnemex.smartphone.R.id.barrier;

  public static final int block_label = com.talnemex.smartphone.R.id.block_label;

  public static final int body = com.talnemex.smartphone.R.id.body;

  public static final int bottomGradientLayer = com.talnemex.smartphone.R.id.bottomGradientLayer;

  public static final int bottomMarginSpacer = com.talnemex.smartphone.R.id.bottomMarginSpacer;

  /**
   * Renamed on export: reads R.id.bottomNavView, so XML and R use that name while Java code going
   * through this class writes bottomNavigationBar; both names give the same value.
   */
  public static final int bottomNavigationBar = com.talnemex.smartphone.R.id.bottomNavView;

  public static final int bottom_spacer = com.talnemex.smartphone.R.id.bottom_spacer;

  public static final int button = com.talnemex.smartphone.R.id.button;

  public static final int buttonBar = com.talnemex.smartphone.R.id.buttonBar;

  public static final int caption = com.talnemex.smartphone.R.id.caption;

  public static final int card = com.talnemex.smartphone.R.id.card;

  public static final int cardCompose = com.talnemex.smartphone.R.id.cardCompose;

  public static final int cardFirstText = com.talnemex.smartphone.R.id.cardFirstText;

  public static final int cardImage = com.talnemex.smartphone.R.id.cardImage;

  public static final int cardItemImage = com.talnemex.smartphone.R.id.cardItemImage;

  public static final int cardSecondText = com.talnemex.smartphone.R.id.cardSecondText;

  public static final int cardSubtitle = com.talnemex.smartphone.R.id.cardSubtitle;

  public static final int cardThirdText = com.talnemex.smartphone.R.id.cardThirdText;

  /**
   * cardTitle and card_title are distinct entries; a lookup finds only a view declared with that
   * exact spelling, and the other spelling returns null.
   */
  public static final int cardTitle = com.talnemex.smartphone.R.id.cardTitle;

  public static final int cardView = com.talnemex.smartphone.R.id.cardView;

  public static final int card_title = com.talnemex.smartphone.R.id.card_title;

  public static final int carousel = com.talnemex.smartphone.R.id.carousel;

  public static final int carousel_list = com.talnemex.smartphone.R.id.carousel_list;

  public static final int channelDetails = com.talnemex.smartphone.R.id.channelDetails;

  public static final int checkView = com.talnemex.smartphone.R.id.checkView;

  public static final int chipGroup = com.talnemex.smartphone.R.id.chipGroup;

  public static final int chipScroll = com.talnemex.smartphone.R.id.chipScroll;

  /**
   * circularProgress and circular_progress are two entries as well; the near-identical names do
   * not make them aliases, so toggling visibility through one leaves a view declared with the
   * other untouched.
   */
  public static final int circularProgress = com.talnemex.smartphone.R.id.circularProgress;

  public static final int circular_progress = com.talnemex.smartphone.R.id.circular_progress;

  public static final int closeButton = com.talnemex.smartphone.R.id.closeButton;

  public static final int composeActionButton = com.talnemex.smartphone.R.id.composeActionButton;

  public static final int composeBottom = com.talnemex.smartphone.R.id.composeBottom;

  public static final int composeContent = com.talnemex.smartphone.R.id.composeContent;

  /**
   * composeFirst, composeSecond, composeFourth and composeFifth have no arithmetic relation; their
   * ints are not guaranteed to be consecutive, so reach each view through its own field rather
   * than by adding an offset to another.
   */
  public static final int composeFifth = com.talnemex.smartphone.R.id.composeFifth;

  public static final int composeFirst = com.talnemex.smartphone.R.id.composeFirst;

  public static final int composeFourth = com.talnemex.smartphone.R.id.composeFourth;

  public static final int composeSecond = com.talnemex.smartphone.R.id.composeSecond;

  public static final int composeView = com.talnemex.smartphone.R.id.composeView;

  /**
   * compose_view and composeView, like recycler_view and recyclerView or web_view and webView
   * below, differ only in spelling but read separate R entries.
   */
  public static final int compose_view = com.talnemex.smartphone.R.id.compose_view;

  public static final int constraintContainer = com.talnemex.smartphone.R.id.constraintContainer;

  public static final int container = com.talnemex.smartphone.R.id.container;

  /**
   * This is the app's own R.id.content, not the platform's android.R.id.content; the two are
   * different ids, and the activity's root content frame answers only to the platform one.
   */
  public static final int content = com.talnemex.smartphone.R.id.content;

  public static final int contentLayout = com.talnemex.smartphone.R.id.contentLayout;

  public static final int contentList = com.talnemex.smartphone.R.id.contentList;

  public static final int content_layout = com.talnemex.smartphone.R.id.content_layout;

  public static final int controls = com.talnemex.smartphone.R.id.controls;

  /**
   * controlsToolbar, list_toolbar and toolbar are three entries with three values; a screen's
   * lookup must match the toolbar id that its own layout declares.
   */
  public static final int controlsToolbar = com.talnemex.smartphone.R.id.controlsToolbar;

  public static final int controls_title = com.talnemex.smartphone.R.id.controls_title;

  public static final int descriptionText = com.talnemex.smartphone.R.id.descriptionText;

  public static final int destinationCards = com.talnemex.smartphone.R.id.destinationCards;

  public static final int detailBody = com.talnemex.smartphone.R.id.detailBody;

  public static final int detailCaption = com.talnemex.smartphone.R.id.detailCaption;

  public static final int detailFooter = com.talnemex.smartphone.R.id.detailFooter;

  public static final int detailPanel = com.talnemex.smartphone.R.id.detailPanel;

  public static final int detailProgress = com.talnemex.smartphone.R.id.detailProgress;

  public static final int detailStatus = com.talnemex.smartphone.R.id.detailStatus;

  public static final int detailSubtitle = com.talnemex.smartphone.R.id.detailSubtitle;

  public static final int detailTitle = com.talnemex.smartphone.R.id.detailTitle;

  public static final int detailsButton = com.talnemex.smartphone.R.id.detailsButton;

  public static final int detailsContainer = com.talnemex.smartphone.R.id.detailsContainer;

  /**
   * Names here sort by character, not by number, so detailsText10 sits between detailsText1 and
   * detailsText2; the numeric suffix says nothing about declaration order or id value.
   */
  public static final int detailsText1 = com.talnemex.smartphone.R.id.detailsText1;

  public static final int detailsText10 = com.talnemex.smartphone.R.id.detailsText10;

  public static final int detailsText2 = com.talnemex.smartphone.R.id.detailsText2;

  public static final int detailsText3 = com.talnemex.smartphone.R.id.detailsText3;

  public static final int detailsText4 = com.talnemex.smartphone.R.id.detailsText4;

  public static final int detailsText5 = com.talnemex.smartphone.R.id.detailsText5;

  public static final int detailsText6 = com.talnemex.smartphone.R.id.detailsText6;

  public static final int detailsText7 = com.talnemex.smartphone.R.id.detailsText7;

  public static final int detailsText8 = com.talnemex.smartphone.R.id.detailsText8;

  public static final int detailsText9 = com.talnemex.smartphone.R.id.detailsText9;

  public static final int details_image = com.talnemex.smartphone.R.id.details_image;

  /**
   * Each label id is its own R entry; code that loops over the labels has to list these fields
   * itself, since their ints follow no pattern it can compute.
   */
  public static final int details_label1 = com.talnemex.smartphone.R.id.details_label1;

  public static final int details_label2 = com.talnemex.smartphone.R.id.details_label2;

  public static final int details_label3 = com.talnemex.smartphone.R.id.details_label3;

  public static final int details_label5 = com.talnemex.smartphone.R.id.details_label5;

  public static final int details_title = com.talnemex.smartphone.R.id.details_title;

  public static final int divider = com.talnemex.smartphone.R.id.divider;

  public static final int downloadsMenuAction = com.talnemex.smartphone.R.id.downloadsMenuAction;

  /**
   * downloadsMenuAction and downloadsMenuDestination hold different values; where a menu item is
   * tied to navigation by id, as NavigationUI does, the item id must equal the destination id, and
   * these two do not.
   */
  public static final int downloadsMenuDestination = com.talnemex.smartphone.R.id.downloadsMenuDestination;

  public static final int duration = com.talnemex.smartphone.R.id.duration;

  public static final int emptyMessage = com.talnemex.smartphone.R.id.emptyMessage;

  /**
   * emptyMessage, emptyText and listEmptyText are three entries; showing an empty state means
   * using the id that the current screen's layout declares.
   */
  public static final int emptyText = com.talnemex.smartphone.R.id.emptyText;

  public static final int endState = com.talnemex.smartphone.R.id.endState;

  public static final int eventDetails = com.talnemex.smartphone.R.id.eventDetails;

  /**
   * The five bar-button ids, firstBarButton through fifthBarButton, appear apart from one another
   * in this file because names sort by their ordinal word, not by position; each is a separate R
   * entry.
   */
  public static final int fifthBarButton = com.talnemex.smartphone.R.id.fifthBarButton;

  public static final int filterContainer = com.talnemex.smartphone.R.id.filterContainer;

  public static final int filterRecycler = com.talnemex.smartphone.R.id.filterRecycler;

  public static final int filterText1 = com.talnemex.smartphone.R.id.filterText1;

  public static final int filterText2 = com.talnemex.smartphone.R.id.filterText2;

  public static final int firstBarButton = com.talnemex.smartphone.R.id.firstBarButton;

  public static final int firstButton = com.talnemex.smartphone.R.id.firstButton;

  public static final int firstIcon = com.talnemex.smartphone.R.id.firstIcon;

  /**
   * firstInput and firstInputLayout are separate view ids, as are secondInput and
   * secondInputLayout; a view carries one id, so looking up firstInputLayout never returns the
   * view that carries firstInput.
   */
  public static final int firstInput = com.talnemex.smartphone.R.id.firstInput;

  public static final int firstInputLayout = com.talnemex.smartphone.R.id.firstInputLayout;

  public static final int firstLabel = com.talnemex.smartphone.R.id.firstLabel;

  public static final int firstLine = com.talnemex.smartphone.R.id.firstLine;

  public static final int firstSwitch = com.talnemex.smartphone.R.id.firstSwitch;

  public static final int firstText = com.talnemex.smartphone.R.id.firstText;

  public static final int floatingButton = com.talnemex.smartphone.R.id.floatingButton;

  public static final int footer = com.talnemex.smartphone.R.id.footer;

  public static final int footerText = com.talnemex.smartphone.R.id.footerText;

  public static final int fourthBarButton = com.talnemex.smartphone.R.id.fourthBarButton;

  public static final int fourthSwitch = com.talnemex.smartphone.R.id.fourthSwitch;

  public static final int frame = com.talnemex.smartphone.R.id.frame;

  /**
   * frame and frame_container are distinct ids, as are leftFrame and rightFrame; a fragment
   * transaction that targets a container must pass the id of a view present in the current layout,
   * or the fragment manager throws when it cannot find one.
   */
  public static final int frame_container = com.talnemex.smartphone.R.id.frame_container;

  public static final int guideCard1 = com.talnemex.smartphone.R.id.guideCard1;

  public static final int guideCard2 = com.talnemex.smartphone.R.id.guideCard2;

  public static final int guideContainer = com.talnemex.smartphone.R.id.guideContainer;

  public static final int guideDivider1 = com.talnemex.smartphone.R.id.guideDivider1;

  public static final int guideDivider2 = com.talnemex.smartphone.R.id.guideDivider2;

  public static final int guideFab = com.talnemex.smartphone.R.id.guideFab;

  public static final int guideHeader = com.talnemex.smartphone.R.id.guideHeader;

  public static final int guideRecycler = com.talnemex.smartphone.R.id.guideRecycler;

  /**
   * guideText1 through guideText5 sort in numeric order only because every suffix is one digit; a
   * tenth entry would land right after guideText1, as detailsText10 does.
   */
  public static final int guideText1 = com.talnemex.smartphone.R.id.guideText1;

  public static final int guideText2 = com.talnemex.smartphone.R.id.guideText2;

  public static final int guideText3 = com.talnemex.smartphone.R.id.guideText3;

  public static final int guideText4 = com.talnemex.smartphone.R.id.guideText4;

  public static final int guideText5 = com.talnemex.smartphone.R.id.guideText5;

  public static final int header = com.talnemex.smartphone.R.id.header;

  public static final int icon = com.talnemex.smartphone.R.id.icon;

  public static final int iconImage = com.talnemex.smartphone.R.id.iconImage;

  public static final int image = com.talnemex.smartphone.R.id.image;

  public static final int imageView = com.talnemex.smartphone.R.id.imageView;

  public static final int image_badge = com.talnemex.smartphone.R.id.image_badge;

  public static final int image_card = com.talnemex.smartphone.R.id.image_card;

  public static final int image_cover = com.talnemex.smartphone.R.id.image_cover;

  public static final int image_main = com.talnemex.smartphone.R.id.image_main;

  /**
   * If this id sits on an include tag, Android applies it to the root view of the included layout
   * in place of any id declared there, so a lookup must use includedBar rather than the root id
   * inside the included file.
   */
  public static final int includedBar = com.talnemex.smartphone.R.id.includedBar;

  public static final int info = com.talnemex.smartphone.R.id.info;

  public static final int infoImage = com.talnemex.smartphone.R.id.infoImage;

  public static final int infoLayout = com.talnemex.smartphone.R.id.infoLayout;

  public static final int infoSubtitle = com.talnemex.smartphone.R.id.infoSubtitle;

  public static final int infoTitle = com.talnemex.smartphone.R.id.infoTitle;

  public static final int info_text = com.talnemex.smartphone.R.id.info_text;

  public static final int itemLabel = com.talnemex.smartphone.R.id.itemLabel;

  public static final int itemList = com.talnemex.smartphone.R.id.itemList;

  public static final int itemRecycler = com.talnemex.smartphone.R.id.itemRecycler;

  public static final int label = com.talnemex.smartphone.R.id.label;

  public static final int label_icon = com.talnemex.smartphone.R.id.label_icon;

  public static final int layout = com.talnemex.smartphone.R.id.layout;

  public static final int leftFrame = com.talnemex.smartphone.R.id.leftFrame;

  /**
   * list, itemList, contentList, scrollList and listRecycler are five entries; a list looked up
   * under a spelling its layout does not declare comes back null.
   */
  public static final int list = com.talnemex.smartphone.R.id.list;

  public static final int listEmptyText = com.talnemex.smartphone.R.id.listEmptyText;

  public static final int listFirstText = com.talnemex.smartphone.R.id.listFirstText;

  public static final int listHeader = com.talnemex.smartphone.R.id.listHeader;

  public static final int listImage = com.talnemex.smartphone.R.id.listImage;

  public static final int listRecycler = com.talnemex.smartphone.R.id.listRecycler;

  public static final int listSecondText = com.talnemex.smartphone.R.id.listSecondText;

  public static final int listTitle = com.talnemex.smartphone.R.id.listTitle;

  public static final int list_toolbar = com.talnemex.smartphone.R.id.list_toolbar;

  public static final int loadingActionButton = com.talnemex.smartphone.R.id.loadingActionButton;

  public static final int loadingHeader = com.talnemex.smartphone.R.id.loadingHeader;

  public static final int loadingLayout = com.talnemex.smartphone.R.id.loadingLayout;

  public static final int loadingStatus = com.talnemex.smartphone.R.id.loadingStatus;

  public static final int loadingSubtitle = com.talnemex.smartphone.R.id.loadingSubtitle;

  public static final int loadingTitle = com.talnemex.smartphone.R.id.loadingTitle;

  /**
   * login_dest and onboarding_dest are plain ints like every other field; the _dest suffix is only
   * part of their R names, and nothing here marks or checks an id as a navigation destination.
   */
  public static final int login_dest = com.talnemex.smartphone.R.id.login_dest;

  public static final int logo = com.talnemex.smartphone.R.id.logo;

  public static final int logoImage = com.talnemex.smartphone.R.id.logoImage;

  public static final int menuAvatar = com.talnemex.smartphone.R.id.menuAvatar;

  public static final int motionContainer = com.talnemex.smartphone.R.id.motionContainer;

  public static final int movieDetailsDestination = com.talnemex.smartphone.R.id.movieDetailsDestination;

  public static final int onboarding_dest = com.talnemex.smartphone.R.id.onboarding_dest;

  public static final int overlay = com.talnemex.smartphone.R.id.overlay;

  /**
   * When an id is used as a pop-up target, NavController pops to it only if that destination is on
   * the back stack; otherwise popBackStack returns false and the stack is left as it was.
   */
  public static final int pageLoaderPopUpTarget = com.talnemex.smartphone.R.id.pageLoaderPopUpTarget;

  public static final int pageState = com.talnemex.smartphone.R.id.pageState;

  public static final int pageStateActionDestination = com.talnemex.smartphone.R.id.pageStateActionDestination;

  public static final int pageStateView = com.talnemex.smartphone.R.id.pageStateView;

  /**
   * page_state, pageState and pageStateView are three separate entries; pageStateActionDestination
   * above is yet another id and is not derived from pageState.
   */
  public static final int page_state = com.talnemex.smartphone.R.id.page_state;

  public static final int pager = com.talnemex.smartphone.R.id.pager;

  public static final int pagerTitle = com.talnemex.smartphone.R.id.pagerTitle;

  public static final int panel = com.talnemex.smartphone.R.id.panel;

  public static final int panelLabel = com.talnemex.smartphone.R.id.panelLabel;

  public static final int paymentLoader = com.talnemex.smartphone.R.id.paymentLoader;

  public static final int player = com.talnemex.smartphone.R.id.player;

  public static final int playerView = com.talnemex.smartphone.R.id.playerView;

  /**
   * player, playerView, player_view, player_content and player_poster each have their own value; a
   * view found by player_view is never the one declared as playerView.
   */
  public static final int player_content = com.talnemex.smartphone.R.id.player_content;

  public static final int player_poster = com.talnemex.smartphone.R.id.player_poster;

  public static final int player_view = com.talnemex.smartphone.R.id.player_view;

  /**
   * Reads R.id.navigation_event_page, the same entry as EVENT_DETAILS; used as a pop-up target, it
   * therefore names that destination and pops back to it, not to a destination with an id of its
   * own.
   */
  public static final int popUpTarget = com.talnemex.smartphone.R.id.navigation_event_page;

  public static final int poster = com.talnemex.smartphone.R.id.poster;

  public static final int posterBackground = com.talnemex.smartphone.R.id.posterBackground;

  public static final int posterCard = com.talnemex.smartphone.R.id.posterCard;

  public static final int posterContainer = com.talnemex.smartphone.R.id.posterContainer;

  public static final int posterImage = com.talnemex.smartphone.R.id.posterImage;

  public static final int posterProgress = com.talnemex.smartphone.R.id.posterProgress;

  public static final int posterTitle = com.talnemex.smartphone.R.id.posterTitle;

  public static final int posterTransition = com.talnemex.smartphone.R.id.posterTransition;

  public static final int previewImage = com.talnemex.smartphone.R.id.previewImage;

  public static final int productDetails = com.talnemex.smartphone.R.id.productDetails;

  public static final int profile = com.talnemex.smartphone.R.id.profile;

  public static final int profileEditFragment = com.talnemex.smartphone.R.id.profileEditFragment;

  /**
   * progress, progressBar, progressIndicator and progressButton, together with posterProgress,
   * detailProgress and secondProgress, are separate entries; hiding an indicator needs the id its
   * layout actually declares.
   */
  public static final int progress = com.talnemex.smartphone.R.id.progress;

  public static final int progressBar = com.talnemex.smartphone.R.id.progressBar;

  public static final int progressButton = com.talnemex.smartphone.R.id.progressButton;

  public static final int progressIndicator = com.talnemex.smartphone.R.id.progressIndicator;

  public static final int promo_code_details = com.talnemex.smartphone.R.id.promo_code_details;

  public static final int radio = com.talnemex.smartphone.R.id.radio;

  public static final int ratingText = com.talnemex.smartphone.R.id.ratingText;

  /**
   * A RecyclerView looked up with the wrong one of recyclerView and recycler_view is null, and
   * calling setAdapter on that result throws NullPointerException.
   */
  public static final int recyclerView = com.talnemex.smartphone.R.id.recyclerView;

  public static final int recycler_view = com.talnemex.smartphone.R.id.recycler_view;

  public static final int retryDestination = com.talnemex.smartphone.R.id.retryDestination;

  public static final int rightFrame = com.talnemex.smartphone.R.id.rightFrame;

  public static final int scrollList = com.talnemex.smartphone.R.id.scrollList;

  public static final int scrollView = com.talnemex.smartphone.R.id.scrollView;

  public static final int search = com.talnemex.smartphone.R.id.search;

  public static final int searchScreen = com.talnemex.smartphone.R.id.searchScreen;

  public static final int secondBarButton = com.talnemex.smartphone.R.id.secondBarButton;

  public static final int secondButton = com.talnemex.smartphone.R.id.secondButton;

  public static final int secondIcon = com.talnemex.smartphone.R.id.secondIcon;

  public static final int secondInput = com.talnemex.smartphone.R.id.secondInput;

  public static final int secondInputLayout = com.talnemex.smartphone.R.id.secondInputLayout;

  public static final int secondLine = com.talnemex.smartphone.R.id.secondLine;

  public static final int secondProgress = com.talnemex.smartphone.R.id.secondProgress;

  public static final int secondSwitch = com.talnemex.smartphone.R.id.secondSwitch;

  public static final int secondText = com.talnemex.smartphone.R.id.secondText;

  /**
   * secondaryText and secondText are different entries despite the shared prefix; in name order
   * secondText comes first because the capital T sorts before a lower-case a.
   */
  public static final int secondaryText = com.talnemex.smartphone.R.id.secondaryText;

  public static final int section = com.talnemex.smartphone.R.id.section;

  public static final int spacer = com.talnemex.smartphone.R.id.spacer;

  public static final int spinner = com.talnemex.smartphone.R.id.spinner;

  public static final int startState = com.talnemex.smartphone.R.id.startState;

  public static final int status = com.talnemex.smartphone.R.id.status;

  public static final int statusPanel = com.talnemex.smartphone.R.id.statusPanel;

  public static final int subtitle = com.talnemex.smartphone.R.id.subtitle;

  public static final int subtitleText = com.talnemex.smartphone.R.id.subtitleText;

  public static final int swipeListButton = com.talnemex.smartphone.R.id.swipeListButton;

  public static final int swipeListCompose = com.talnemex.smartphone.R.id.swipeListCompose;

  public static final int swipeListFab = com.talnemex.smartphone.R.id.swipeListFab;

  public static final int swipeListProgress = com.talnemex.smartphone.R.id.swipeListProgress;

  /**
   * The swipeList ids, from swipeListButton to swipeListText, are six separate entries sharing
   * only a prefix; grouping by prefix is a naming habit, not something R or this class enforces.
   */
  public static final int swipeListRecycler = com.talnemex.smartphone.R.id.swipeListRecycler;

  public static final int swipeListText = com.talnemex.smartphone.R.id.swipeListText;

  public static final int switchContainer = com.talnemex.smartphone.R.id.switchContainer;

  public static final int switchHint = com.talnemex.smartphone.R.id.switchHint;

  public static final int switchRow = com.talnemex.smartphone.R.id.switchRow;

  /**
   * switchContainer, switchRow, switchTitle, switchSubtitle, switchHint, switchValue and
   * switchView are seven entries; firstSwitch to fourthSwitch further up are four more ids whose
   * values are unrelated to these.
   */
  public static final int switchSubtitle = com.talnemex.smartphone.R.id.switchSubtitle;

  public static final int switchTitle = com.talnemex.smartphone.R.id.switchTitle;

  public static final int switchValue = com.talnemex.smartphone.R.id.switchValue;

  public static final int switchView = com.talnemex.smartphone.R.id.switchView;

  public static final int tabLayout = com.talnemex.smartphone.R.id.tabLayout;

  public static final int tabsDivider = com.talnemex.smartphone.R.id.tabsDivider;

  public static final int text = com.talnemex.smartphone.R.id.text;

  public static final int textFive = com.talnemex.smartphone.R.id.textFive;

  public static final int textFour = com.talnemex.smartphone.R.id.textFour;

  /**
   * textOne to textFive spell out their numbers, unlike detailsText1 or guideText1, so in name
   * order they come out as Five, Four, One, Three, Two; do not infer position from where a field
   * sits here.
   */
  public static final int textOne = com.talnemex.smartphone.R.id.textOne;

  public static final int textThree = com.talnemex.smartphone.R.id.textThree;

  public static final int textTwo = com.talnemex.smartphone.R.id.textTwo;

  public static final int thirdBarButton = com.talnemex.smartphone.R.id.thirdBarButton;

  public static final int thirdButton = com.talnemex.smartphone.R.id.thirdButton;

  public static final int thirdSwitch = com.talnemex.smartphone.R.id.thirdSwitch;

  public static final int thumbnail = com.talnemex.smartphone.R.id.thumbnail;

  public static final int timelineView = com.talnemex.smartphone.R.id.timelineView;

  /**
   * title, titleText and title_text are three entries, and detailTitle, cardTitle, infoTitle and
   * the others are more; setting a title needs the id that the target layout declares.
   */
  public static final int title = com.talnemex.smartphone.R.id.title;

  public static final int titleText = com.talnemex.smartphone.R.id.titleText;

  public static final int title_text = com.talnemex.smartphone.R.id.title_text;

  public static final int toNextScreen = com.talnemex.smartphone.R.id.toNextScreen;

  public static final int toolbar = com.talnemex.smartphone.R.id.toolbar;

  /**
   * toolbarComposeView is its own id, separate from composeView and toolbar, even though its name
   * joins the two.
   */
  public static final int toolbarComposeView = com.talnemex.smartphone.R.id.toolbarComposeView;

  public static final int topGradientLayer = com.talnemex.smartphone.R.id.topGradientLayer;

  public static final int valueText = com.talnemex.smartphone.R.id.valueText;

  /**
   * pager and viewPager are separate entries; an adapter attached through one does not reach a
   * view declared with the other.
   */
  public static final int viewPager = com.talnemex.smartphone.R.id.viewPager;

  public static final int webView = com.talnemex.smartphone.R.id.webView;

  /**
   * web_title and web_view share a prefix but have no link in value; webView, spelled without the
   * underscore, is yet another entry.
   */
  public static final int web_title = com.talnemex.smartphone.R.id.web_title;

  public static final int web_view = com.talnemex.smartphone.R.id.web_view;

  /**
   * A field here for an R name that no resource declares fails to compile, since R.id has no such
   * member; so a new id is first declared in resources and then mirrored with one more line in
   * this form.
   */
  public static final int yearText = com.talnemex.smartphone.R.id.yearText;
}
