/*
 * Hosts the phone and tablet UI: one navigation graph, the bottom navigation bar, a Compose layer
 * with the minimizable player overlay and a selection action toolbar. onCreate builds the nav
 * controller, Router, bottom bar holder, system UI handler and PiP controller; onPostCreate then
 * starts coroutines driven by the view model's menu state. Each non-null menu state goes through
 * initNavController, which sets the graph, routes to the main destination and sets
 * navigationReady. That flag hides the dim overlay, lets the Compose content appear and releases
 * every collector that waits on it with first { it }. Back presses, new intents and
 * picture-in-picture changes are routed through Router and PlayerController.
 */
package com.talnemex.smartphone.screens.main

import android.content.Intent
import com.talnemex.common.player.ChromecastWrapper
import com.talnemex.smartphone.features.chromecast.ChromecastPlayer
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.locale.LocalizedActivity
import com.google.android.material.snackbar.Snackbar
import com.norvolin.tv.push.v2.interfaces.PushManager
import com.talnemex.common.configs.globalConfig
import com.talnemex.common.api.InAppUpdate
import com.talnemex.common.content.pages.dtos.MenuState
import com.talnemex.common.features.main.MainViewModel
import com.talnemex.common.features.selection.SelectionState
import com.talnemex.common.features.selection.countSelected
import com.talnemex.common.player.PlayerController
import com.talnemex.common.pushes.PushDataHandlerImpl
import com.talnemex.common.utils.applyActivitySettings
import com.talnemex.common.utils.dimensionDp
import com.talnemex.common.utils.eventFlow
import com.talnemex.common.utils.mutableStateFlowOf
import com.talnemex.kotlin.extensions.view.hideKeyboard
import com.talnemex.smartphone.screens.debugmenu.DebugMenuActivity
import com.talnemex.smartphone.screens.debugmenu.DebugMenuPlaceholder
import com.talnemex.smartphone.screens.help.settings.ThemePreferences
import com.talnemex.smartphone.screens.player.MinimizableState
import com.talnemex.smartphone.util.view.resolveColorFromContext
import com.talnemex.utils.Log
import com.talnemex.utils.isLogEnabled
import com.talnemex.utils.logDebug
import com.talnemex.utils.logInfo
import databinding.MainBinding
import debug.DebugMenuHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow
import navigationui.observeWithNavController
import app.pip.PipController
import playerstate.MinimizableStateHolder
import res.Bools
import res.Dimens
import res.Ids
import res.Menus
import res.Navigations
import res.Strings
import res.Styles
import toothpick.ktp.KTP

/**
 * Main entry point of mobile and tablet application
 *
 * Contains navGraph, bottom navigation panel and container for other screen content
 */
class MainActivity : LocalizedActivity() {
    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var router: Router
    lateinit var playerContentDestinationsWatcher: PlayerContentDestinationsWatcher

    internal val inAppUpdate = InAppUpdate(this)
    var pipHelper: PipController? = null
        private set
    /**
     * Starts Hidden and is shared with SystemUiHandler and MinimizableView; handleBackPressed
     * reads it to decide whether back belongs to the player overlay.
     */
    var minimizableState: MutableStateFlow<MinimizableStateHolder> =
        MutableStateFlow(MinimizableStateHolder(MinimizableState.Hidden))
        private set
    private lateinit var binding: MainBinding
    internal lateinit var bottomNavHolder: BottomNavViewHolder
    private lateinit var mainNavController: NavHostController
    /**
     * backPressEvents carries back presses to MinimizableView while the player is expanded;
     * closeEvents is emitted by PlayerContentDestinationsWatcher's minimizePlayer and collected in
     * onPostCreate to stop playback.
     */
    private val backPressEvents = eventFlow<Unit>()
    private val closeEvents = eventFlow<Unit>()
    /**
     * False until initNavController first runs; nothing shown here sets it back to false, so each
     * first { it } wait resumes at most once.
     */
    private val navigationReady = MutableStateFlow(false)
    /** Whether the navigation is set up (the menu state is known); ConnectivityRefreshObserver waits on it. */
    val navigationReadyOf: StateFlow<Boolean> get() = navigationReady
    /**
     * Latest state passed to initNavController; the destination listener reads this field at
     * change time rather than a captured copy.
     */
    private var menuState: MenuState? = null
    internal var hasDeeplink: Boolean = false
    /**
     * Written only by onPictureInPictureModeChanged and read by moveToBackIfPip.
     */
    private var isInPip: Boolean = false
    lateinit var data: MainViewModel
        private set
    val viewModel: MainViewModel get() = data
    lateinit var systemUiHandler: SystemUiHandler
        private set
    lateinit var insetsController: WindowInsetsControllerCompat
        private set
    private val fragmentLifecycleCallbacks: FragmentManager.FragmentLifecycleCallbacks = FragmentLifecycleLogger()
    /**
     * A non-null value makes ActionToolbar draw the bar; null draws nothing.
     */
    private val selectionBarState = mutableStateOf<SelectionBarState?>(null)

    /**
     * Ids are kept in menu order, and the restore check uses contentEquals, so saved ["a","b"]
     * against current ["b","a"] counts as a different menu.
     */
    private fun collectPageIds(menuState: MenuState) = menuState.pages.map { it.id }.toTypedArray()

    /**
     * Checks three cases in order. An expanded player takes the back press as an event instead of
     * navigation. A VIEW intent whose router has no history finishes at once. Otherwise it pops
     * the nav stack, and only when nothing can be popped does it stop the player and finish.
     */
    private fun handleBackPressed() {
        val tag = MainActivity::class.java.name
        if (isLogEnabled()) logDebug(tag, "handleBackPressed")
        if (minimizableState.value.state == MinimizableState.Shown.Expanded) {
            backPressEvents.tryEmit(Unit)
        } else if (intent.action == Intent.ACTION_VIEW && router.isNoHistory()) {
            finish()
        } else {
            if (!mainNavController.popBackStack() && !isFinishing) {
                PlayerController.stop()
                finish()
            }
        }
    }

    val debugMenu: DebugMenuPlaceholder? get() = null

    /**
     * Passed to Router as a function reference, so the scheme is read at each call; it stays empty
     * until the global config is loaded.
     */
    private fun getDeeplinkScheme(): String {
        val config = globalConfig
        return if (config.isConfigLoaded) config.baseConfig.deeplinkScheme else ""
    }

    /**
     * The duration is 60000 ms, unless the user dismisses the snackbar or taps Retry, which asks
     * the view model to reload.
     */
    internal fun showBottomSnackbar() {
        val snackbar = Snackbar.make(binding.root, resources.getString(Strings.contentLoadingError), 60000)
        val params = snackbar.view.layoutParams as? ViewGroup.MarginLayoutParams
        // Lifts the snackbar by the bottom inset read at call time: a 24 inset adds 24 to the
        // bottom margin. Nothing changes if the params are not MarginLayoutParams.
        params?.setMargins(
            params.leftMargin,
            params.topMargin,
            params.rightMargin,
            params.bottomMargin + systemUiHandler.bottomInsetFlow.value
        )
        if (params != null) {
            snackbar.view.layoutParams = params
        }
        snackbar.setAction(resources.getString(Strings.retry)) {
            data.reload()
        }
        snackbar.show()
    }

    /**
     * Runs for every non-null menu state. It rebuilds the graph from the menu, hands it to the
     * router together with a FragmentNavigator bound to the nav host container, and then navigates
     * to the main destination.
     */
    private fun initNavController(menuState: MenuState, restore: Boolean) {
        if (isLogEnabled()) logDebug(Log.tag, "initNavController")
        this.menuState = menuState
        val navGraph = mainNavController.navInflater.inflate(Navigations.mainGraph)
        val navigator = FragmentNavigator(this, supportFragmentManager, Ids.navHostContainer)

        router.setupGraph(navGraph, menuState, navigator)
        // Makes the options menu rebuild through onCreateOptionsMenu, now that the menu state is
        // set.
        invalidateOptionsMenu()

        // When the saved page ids do not match, an empty bundle goes to restoreState before
        // setGraph; on a match the controller keeps the state it already holds.
        if (!restore) mainNavController.restoreState(Bundle())
        mainNavController.setGraph(navGraph, null)

        // On each destination change, hides the keyboard and sets isMainPageShown to whether the
        // new destination is the current menu's main page.
        mainNavController.addOnDestinationChangedListener { _, destination, _ ->
            findViewById<View>(android.R.id.content)?.hideKeyboard()

            val currentMenuState = this.menuState
            data.isMainPageShown.value =
                currentMenuState != null && destination.id == currentMenuState.mainPageId
        }

        // Single-top navigation that pops the launch destination inclusively, so back never
        // returns to the launch screen.
        router.navigateToDestination(
            Ids.mainDestination,
            options = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(Ids.launchDestination, true)
                .build()
        )

        // Set before the bottom bar is bound and before pending pushes and deep links run, so code
        // waiting on readiness sees a graph that already exists.
        navigationReady.value = true

        binding.bottomNavView.observeWithNavController(mainNavController)
        bottomNavHolder.updateMenu(menuState, menuState.mainPageId)

        // A push or deep link that arrived before the graph existed is handled only now.
        PushManager.instance.handlePendingPush(this)
        router.handlePendingDeeplink()
    }

    private fun onPipCloseButton() {
        if (isLogEnabled()) logDebug(Log.tag, "onPipCloseButton")
        PlayerController.stop()
    }

    /**
     * Leaving PiP back to full screen needs no action here, so the method only logs.
     */
    private fun onPipMaximizeButton() {
        if (isLogEnabled()) logDebug(Log.tag, "onPipMaximizeButton")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so the window is created with it.
        ThemePreferences.applyTheme(applicationContext)
        setTheme(Styles.appTheme)

        super.onCreate(savedInstanceState)
        // Fills this activity's injected fields from a new subscope of the Toothpick root scope.
        KTP.openRootScope().openSubScope {}.inject(this)
        // The cast player stands behind the player controller's cast wrapper, once per process.
        if (!ChromecastWrapper.hasPlayer) ChromecastWrapper.attachPlayer(ChromecastPlayer())

        applyActivitySettings(this)

        if (isLogEnabled()) logDebug(Log.tag, "onCreate: $intent with activity: $this")

        val isTablet = resources.getBoolean(Bools.isTablet)
        // tablets support both orientations
        if (!isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Draws edge to edge; SystemUiHandler tracks the insets, and the status bar is made
        // transparent on M and later.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = 0
        }
        DebugMenuHelper.init()
        // Scoped to this activity, so the same view model outlives configuration changes.
        data = ViewModelProvider(this).get(MainViewModel::class.java)

        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        insetsController = WindowInsetsControllerCompat(window, binding.root)
        mainNavController =
            binding.navHostContainer.getFragment<NavHostFragment>().navController as NavHostController

        // A separate flag from navigationReady, shared by BottomNavViewHolder and SystemUiHandler
        // as isBottomBarShownFlow; this class only passes it on and never writes it.
        val isNavigationReady = mutableStateFlowOf(false)
        bottomNavHolder =
            BottomNavViewHolder(activity = this, bottomNavView = binding.bottomNavView, isNavigationReady)
                .apply { attachNavController(mainNavController) }

        // The PiP window's close action stops the player through onPipCloseButton.
        pipHelper = PipController.create(this) { onPipCloseButton() }
        router = Router(
            activity = this,
            mainNavController = mainNavController,
            appDeeplinkScheme = ::getDeeplinkScheme,
            bottomNavHolder = bottomNavHolder
        )
        playerContentDestinationsWatcher = PlayerContentDestinationsWatcher(
            activity = this,
            router = router,
            minimizePlayer = { closeEvents.tryEmit(Unit) }
        )
        // Records whether the launch carried a link and hands it to the router, which keeps it
        // until handlePendingDeeplink runs in initNavController.
        hasDeeplink = intent.data != null
        router.setDeeplinkData(intent.data)

        // Later reads of intent.data see null; the router holds the link from here on.
        intent.data = null

        systemUiHandler =
            SystemUiHandler(
                activity = this,
                rootView = binding.root,
                overlayPlayerStateFlow = minimizableState,
                isBottomBarShownFlow = isNavigationReady
            )

        // Gives the nav host an initial graph before any menu state exists; initNavController
        // later inflates and sets the graph again.
        val navGraph = mainNavController.navInflater.inflate(Navigations.mainGraph)
        mainNavController.restoreState(Bundle())
        mainNavController.setGraph(navGraph, null)

        binding.composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(lifecycle)
        )
        // Bottom space kept free of the overlay: a 56 bar height plus a 24 inset gives 80.
        val bottomOffsetFlow = combine(
            bottomNavHolder.getBottomOffsetFlow(),
            systemUiHandler.bottomInsetFlow
        ) { navHeight, bottomInset -> navHeight + bottomInset }

        // The Compose layer is set only after navigation is ready, and the composition is disposed
        // when the lifecycle is destroyed.
        lifecycleScope.launch {
            navigationReady.first { it }
            binding.composeView.setContent {
                MinimizableView(
                    minimizableState = minimizableState,
                    bottomScreenContentHiddenFlow = bottomOffsetFlow,
                    onBackPressedFlow = backPressEvents,
                    childView = binding.navHostContainer
                )
                // Placed after MinimizableView, so the selection toolbar draws above the player
                // overlay.
                ActionToolbar()
            }
        }

        PushManager.instance.setDataHandler(PushDataHandlerImpl())
        // Bound to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this) {
            handleBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(Menus.mainMenu, menu)
        // Sets up the debug item in the menu that was just inflated; selecting it is handled in
        // onOptionsItemSelected.
        DebugMenuHelper.setupMenu(menu = menu, itemId = Ids.debugMenuItem)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == Ids.debugMenuItem) {
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(this, DebugMenuActivity::class.java), DEBUG_MENU_RESULT)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * DebugMenuActivity answers [DEBUG_MENU_RESULT]; its action 1 opens the destination it names.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only when the result code equals DEBUG_MENU_RESULT and the action extra is 1; a
        // missing destination extra reads as 0.
        if (resultCode == DEBUG_MENU_RESULT && data?.getIntExtra("action", 0) == 1) {
            router.navigate(data.getIntExtra("destination", 0))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (isLogEnabled()) logInfo(Log.tag, "onNewIntent: $intent with activity: $this")

        // Replaces the activity's intent, so the ACTION_VIEW check in handleBackPressed sees the
        // newest one.
        setIntent(intent)

        // Waits for navigation to be ready, then passes the link and the push intent along.
        // Failures from the pending push or deep-link handling are caught by runCatching and
        // dropped.
        lifecycleScope.launch {
            navigationReady.first { it }
            if (isLogEnabled()) logDebug(Log.tag, "setDeeplinkData")
            router.setDeeplinkData(intent?.data)
            if (intent != null) {
                PushManager.instance.handleIntent(intent)
            }

            runCatching {
                PushManager.instance.handlePendingPush(this@MainActivity)
                router.handlePendingDeeplink()
            }
        }
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        isInPip = isInPictureInPictureMode
        // On leaving PiP, a lifecycle still at CREATED means the window was closed, so playback
        // stops; STARTED means it was expanded back to full screen.
        if (!isInPictureInPictureMode) {
            when (lifecycle.currentState) {
                Lifecycle.State.CREATED -> onPipCloseButton()
                Lifecycle.State.STARTED -> onPipMaximizeButton()
                else -> {}
            }
        }
        pipHelper?.setPipActive(isInPictureInPictureMode)
    }

    @Composable
    private fun ActionToolbar() {
        // Returns before any layout when no selection bar is set, so nothing covers the screen.
        val state = selectionBarState.value ?: return
        Box(modifier = Modifier.fillMaxSize()) {
            val context = LocalContext.current
            // The height is resolved once per composition and then remembered.
            val toolbarHeight = remember { Dp(dimensionDp(context, Dimens.actionToolbarHeight)) }
            val isDarkTheme = isSystemInDarkTheme()
            Box(
                modifier = Modifier
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .height(toolbarHeight)
                    .background(Color(if (isDarkTheme) 0xFF3A3A42 else 0xFFE8E8E8))
                    // swallows clicks without a ripple so they don't reach the content below
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                    }
            ) {
                state.drawBar(state.selection)
            }
        }
    }

    fun setSelectionActionBar(
        selectionState: SelectionState<*>,
        actionBarForSelection: @Composable SelectionState<*>.() -> Unit
    ) {
        // The bar appears only in selection mode with at least one item selected: selection mode
        // with 0 selected clears it.
        selectionBarState.value =
            if (selectionState.isSelectionMode && selectionState.countSelected() > 0)
                SelectionBarState(selectionState, actionBarForSelection) else null
    }

    fun clearActionBar() {
        selectionBarState.value = null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (isLogEnabled()) logDebug(
            Log.tag,
            "onPostCreate (savedInstanceState = ${savedInstanceState != null} )"
        )

        // The true flag also logs fragments nested inside other fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)

        data.run {
            val model = this
            // The overlay takes the theme background color combined bitwise with a fixed mask.
            val overlayColor = this@MainActivity.resolveColorFromContext(android.R.attr.colorBackground) and 0x5affffff
            binding.dimOverlay.background = ColorDrawable(overlayColor)

            // Returning true consumes every touch, so the screen below cannot be used while the
            // overlay is visible.
            binding.dimOverlay.setOnTouchListener { _, _ -> true }

            // Only changes in whether the player has content pass through; the orientation and PiP
            // collectors each collect this flow on their own.
            val playerHasContentFlow = OnPostCreateLambda13Map(PlayerController.playerStateAsFlow)
                .distinctUntilChanged()

            // once the start is done: the stories on start, the notification permission, the in-app update check
            lifecycleScope.launch {
                OnPostCreateCoroutine(this@MainActivity, playerHasContentFlow).invoke()
            }

            // overlay blocks the screen until navigation is ready
            lifecycleScope.launch {
                navigationReady.collect { isReady ->
                    binding.dimOverlay.isVisible = !isReady
                }
            }

            lifecycleScope.launch {
                // This collector is not gated on readiness because it is what makes navigation
                // ready. The saved page ids must equal the current ones for restore to be true.
                model.menuState.collect { state ->
                    if (state != null) {
                        val restore = savedInstanceState?.getStringArray(MENU_PAGE_IDS)
                            ?.contentEquals(collectPageIds(state)) == true
                        initNavController(state, restore)
                    }
                }
            }

            // show snackbar if content can't be loaded
            lifecycleScope.launch {
                navigationReady.first { it }
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Shows the retry snackbar for each menu state with no pages while the
                    // activity is started.
                    model.menuState.collect { state ->
                        if (state != null && state.pages.isEmpty()) {
                            SnackbarAction(this@MainActivity).invoke()
                        }
                    }
                }
            }

            // need to reset actionbar after page change
            lifecycleScope.launch {
                navigationReady.first { it }
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Clears the action bar on every emission, whatever its value.
                    model.isMainPageShown.collect {
                        clearActionBar()
                    }
                }
            }

            // the geo-restriction screen replaces the pages while the country is not available
            lifecycleScope.launch {
                navigationReady.first { it }
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    GeoRestrictionCollector(this@MainActivity).observeGeoRestriction()
                }
            }

            // the offline screen while the device is offline or a main task waits for a retry
            lifecycleScope.launch {
                navigationReady.first { it }
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    ConnectivityRefreshObserver(this@MainActivity).run()
                }
            }

            // The main screen's destinations follow the player overlay's state.
            lifecycleScope.launch {
                // Runs in lifecycleScope until the activity is destroyed, without waiting for
                // navigation readiness.
                watchMinimizableStates(this@MainActivity)
            }

            // The bottom bar follows the player overlay's state.
            lifecycleScope.launch {
                BottomNavStateObserver(this@MainActivity).run()
            }

            // A session that ended (the token refresh refused) closes everything and opens sign-in.
            lifecycleScope.launch {
                navigationReady.first { it }
                collectSignInFlow(this@MainActivity)
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Stops playback for each close event, but only while the activity is at least
                    // started.
                    closeEvents.collect {
                        onPipCloseButton()
                    }
                }
            }

            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Runs only while resumed and is restarted at each resume.
                    MoveToBackAction(this@MainActivity).run()
                }
            }

            // keep portrait orientation on phones while the player has no content
            lifecycleScope.launch {
                navigationReady.first { it }
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Phones are kept in portrait unless the player has content; tablets always
                    // get an unspecified orientation.
                    playerHasContentFlow.collect { playerHasContent ->
                        requestedOrientation =
                            if (playerHasContent || resources.getBoolean(Bools.isTablet)) {
                                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                            } else {
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                    }
                }
            }

            lifecycleScope.launch {
                navigationReady.first { it }
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    playerHasContentFlow.collect { playerHasContent ->
                        pipHelper?.setPlayerVisible(playerHasContent)
                    }
                }
            }

            lifecycleScope.launch {
                navigationReady.first { it }
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Shows or hides the bottom navigation view to match the flow's value.
                    systemUiHandler.bottomBarShownFlow.collect { isShownByUser ->
                        binding.bottomNavView.isVisible = isShownByUser
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            super.onSaveInstanceState(outState)
            // Stores null when there is no menu state; any throwable from saving is logged and not
            // rethrown.
            outState.putStringArray(MENU_PAGE_IDS, data.menuState.value?.let { collectPageIds(it) })
        } catch (t: Throwable) {
            Log.error(t) { "" }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onUserLeaveHint() {
        // Lets the PiP helper react when the user leaves the app, for example by pressing Home.
        pipHelper?.onUserLeaveHint()
    }

    internal fun moveToBackIfPip() {
        if (isInPip) {
            // With nonRoot false, the task moves to the back only if this activity is the root of
            // its task.
            moveTaskToBack(false)
        }
    }

    companion object {
        private const val MENU_PAGE_IDS = "menu_page_ids"
        private const val DEBUG_MENU_RESULT = 123

        /**
         * Pairs the selection with the composable that draws its bar; ActionToolbar invokes
         * drawBar on the stored selection.
         */
        private data class SelectionBarState(
            val selection: SelectionState<*>,
            val drawBar: @Composable SelectionState<*>.() -> Unit
        )
    }
}
