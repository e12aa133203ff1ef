/*
 * Provides an abstract fragment base that draws its whole UI with Jetpack Compose inside a
 * ComposeViewBinding root. initializeView installs a back handler, the MDC theme bridge and
 * composition locals for the activity, router, system bar insets, orientation and theme, then
 * calls ScaffoldDelegate. The default delegate builds a Material Scaffold that places a top or
 * floating Toolbar and passes the body to the subclass's content. Toolbar title, toolbar
 * visibility and the back action are Compose state held on the fragment, so a subclass that
 * changes them makes the UI recompose. stateToolbarTitle and composeScope are set only once
 * setContent has composed.
 */
package com.talnemex.smartphone.screens.base

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.repeatOnLifecycle
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.pages.dtos.PageItem
import com.talnemex.common.ui.content.LocalNavigationBarHeightDp
import com.talnemex.common.ui.content.LocalStatusBarHeightDp
import com.talnemex.common.utils.runComposeIf
import com.talnemex.common.utils.toolbarContentColor
import com.talnemex.libcommonutils.context.isLandscape
import com.talnemex.mvvm.base.MvvmBaseFragment
import com.talnemex.smartphone.R
import app.ui.binding.ComposeViewBinding
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.smartphone.screens.player.compose.LocalActivity
import com.talnemex.smartphone.screens.search.SearchFragmentArgs
import com.talnemex.smartphone.util.composables.CastButton
import kotlinx.coroutines.CoroutineScope
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass

/**
 * useTopInset pads the scaffold below the status bar, hideSystemUi feeds the fullscreen decision
 * in Scaffold, and dimOnDarkTheme together with LocalIsLightTheme narrows the content to 60% width
 * and sets LocalHasToolbar.
 */
abstract class ComposeFragment<V : ViewModel>(
    dataClass: KClass<V>,
    factory: ((MvvmBaseFragment<ComposeViewBinding, V>, Bundle?) -> V)? = null,
    private val useTopInset: Boolean = true,
    private val hideSystemUi: Boolean = false,
    private val dimOnDarkTheme: Boolean = true,
) : MvvmBaseFragment<ComposeViewBinding, V>(dataClass, factory, ComposeViewBinding::inflate, false) {

    /**
     * Holds the State rather than a plain lambda, so a press runs whatever onBack the latest
     * composition supplied, not the one captured when the callback was created.
     */
    private class BackCallback(
        enabled: Boolean,
        private val currentOnBack: State<() -> Unit>,
    ) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            currentOnBack.value()
        }
    }

    /**
     * Nullable; initializeView returns without setting any content when it is null, and router
     * throws in that case.
     */
    protected val activity: MainActivity? by ActivityDelegate

    /**
     * Read inside Scaffold during composition, so setting it to false removes the top bar and the
     * floating toolbar, whichever is in use.
     */
    protected val floatingToolbarVisible = mutableStateOf(true)

    /**
     * Backed by Compose state: assigning a new lambda recomposes the content, which passes it to
     * BackHandler and to the toolbar back icon.
     */
    var onBackPressed: () -> Unit by mutableStateOf<() -> Unit>(this::navigateBack)

    /**
     * Throws IllegalStateException rather than returning null, so callers must run only while an
     * activity is attached.
     */
    protected val router: Router
        get() = activity?.router ?: error("No Activity for Router")

    /**
     * Assigned inside setContent; reading it before the first composition throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var stateToolbarTitle: MutableState<String>
        private set

    /**
     * Tied to the composition, so coroutines launched on it are cancelled when the composition is
     * disposed.
     */
    protected lateinit var composeScope: CoroutineScope
        private set

    @Composable
    private fun SearchButton() {
        // Uses the id of the first Search page in the activity's menu state; with no such page, or
        // no menu state yet, the id passed to SearchFragmentArgs is null.
        IconButton(
            onClick = {
                val searchId = activity?.viewModel?.menuState?.value?.pages
                    ?.firstOrNull { it is PageItem.Search }?.id
                router.navigate(
                    R.id.search,
                    SearchFragmentArgs(searchId).toBundle()
                )
            }
        ) {
            Icon(
                modifier = Modifier.padding(10.dp),
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = null
            )
        }
    }

    @Composable
    private fun BackHandler(
        recreateKey: Any? = null,
        enabled: Boolean = true,
        onBack: () -> Unit
    ) {
        // Safely update the current `onBack` lambda when a new one is provided
        val currentOnBack = rememberUpdatedState(onBack)

        // Remember in Composition a back callback that calls the `onBack` lambda
        val backCallback = remember {
            // Created once per composition with the initial enabled value; later changes reach it
            // only through the SideEffect below.
            BackCallback(enabled, currentOnBack)
        }

        // On every successful composition, update the callback with the `enabled` value
        SideEffect {
            backCallback.isEnabled = enabled
        }

        // Throws IllegalStateException if no dispatcher owner is in scope.
        val backDispatcher = checkNotNull(LocalOnBackPressedDispatcherOwner.current) {
            "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
        }.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // A new recreateKey registers the callback again
        DisposableEffect(lifecycleOwner, backDispatcher, recreateKey) {
            // Removing and adding again on each key change places this callback after any
            // callbacks added in the meantime; the dispatcher gives presses to the most recently
            // added enabled callback.
            backDispatcher.addCallback(lifecycleOwner, backCallback)

            onDispose {
                // Removes the callback when the keys change or the composable leaves, so at most
                // one registration from this handler is active.
                backCallback.remove()
            }
        }
    }

    @Composable
    protected fun Toolbar(
        modifier: Modifier = Modifier,
        forceLight: Boolean = false,
        title: @Composable () -> Unit,
    ) {
        // With forceLight the bar gets a gradient from toolbar_gradient_start fading to
        // transparent behind it, so light content stays readable over the screen.
        Box(
            modifier = Modifier.runComposeIf({ forceLight }) {
                background(
                    Brush.verticalGradient(
                        listOf(colorResource(R.color.toolbar_gradient_start), Color.Transparent)
                    )
                )
            }
        ) {
            TopAppBar(
                title = title,
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                navigationIcon = {
                    if (hasBackStackEntry()) {
                        // The back icon appears only when hasBackStackEntry() is true, and it
                        // calls the current onBackPressed, the same action the system back button
                        // uses.
                        IconButton(
                            onClick = { onBackPressed() }
                        ) {
                            Icon(
                                modifier = Modifier.padding(10.dp),
                                painter = painterResource(id = R.drawable.ic_back),
                                contentDescription = null
                            )
                        }
                    }
                },
                actions = {
                    if (booleanResource(R.bool.show_search_in_toolbar)) {
                        SearchButton()
                    }
                    CastButton(forceLight)
                },
                backgroundColor = Color.Transparent,
                contentColor = if (forceLight) {
                    colorResource(R.color.toolbar_content_light)
                } else {
                    MaterialTheme.colors.toolbarContentColor()
                },
                elevation = 0.dp
            )
        }
    }

    @Composable
    protected fun TopToolbar(
        scaffoldState: ScaffoldState,
        modifier: Modifier = Modifier,
        forceLight: Boolean = false,
    ) {
        Toolbar(
            modifier = modifier,
            forceLight = forceLight,
            title = {
                if (stateToolbarTitle.value.isNotBlank()) {
                    Text(
                        text = stateToolbarTitle.value,
                        color = MaterialTheme.colors.toolbarContentColor(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.h6
                    )
                }
            }
        )
    }

    @Composable
    protected fun FloatingToolbar(
        scaffoldState: ScaffoldState,
        modifier: Modifier = Modifier,
        forceLight: Boolean = false,
    ) {
        // Same bar as TopToolbar but with no title; Scaffold lays it over the content instead of
        // reserving top-bar space.
        Toolbar(
            modifier = modifier,
            forceLight = forceLight,
            title = {}
        )
    }

    @Composable
    protected open fun ScaffoldDelegate() {
        Scaffold()
    }

    @Composable
    protected fun Scaffold(
        modifier: Modifier = Modifier,
        isTopBarFloating: Boolean = false,
        floatingActionButton: @Composable () -> Unit = {},
    ) {
        val isLightTheme = LocalIsLightTheme.current
        val scaffoldState = rememberScaffoldState()
        val screenFraction = remember(isLightTheme) {
            // For example, with dimOnDarkTheme true and LocalIsLightTheme true the content is 0.6
            // of the screen width, centred by the outer Box; in every other case it fills the
            // width.
            if (dimOnDarkTheme && isLightTheme) 0.6f else 1f
        }
        val fullscreenLightStatusBar = remember(isLightTheme) {
            // For example, hideSystemUi true, dimOnDarkTheme true and LocalIsLightTheme false
            // gives true. The value is pushed to the activity's fullscreenFlow only when
            // isLightTheme changes, because the push runs inside remember.
            val value = hideSystemUi && (!isLightTheme || !dimOnDarkTheme)
            activity?.systemUiHandler?.fullscreenFlow?.value = value
            value
        }
        val baseModifier = if (useTopInset) {
            modifier.padding(top = LocalStatusBarHeightDp.current)
        } else {
            modifier
        }
        androidx.compose.material.Scaffold(
            modifier = baseModifier,
            scaffoldState = scaffoldState,
            topBar = {
                if (floatingToolbarVisible.value && !isTopBarFloating) {
                    // When isTopBarFloating is true, the toolbar is not placed in the topBar slot
                    // but drawn later inside the content Box, overlapping it.
                    TopToolbar(
                        scaffoldState = scaffoldState,
                        forceLight = fullscreenLightStatusBar
                    )
                }
            },
            snackbarHost = {},
            floatingActionButton = floatingActionButton,
            content = {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopCenter
                ) {
                    Box(modifier = Modifier.fillMaxWidth(screenFraction)) {
                        // LocalHasToolbar uses the same condition as the 0.6 width fraction, so
                        // content can tell whether it is in the narrowed, dimmed layout.
                        CompositionLocalProvider(
                            LocalHasToolbar provides (dimOnDarkTheme && LocalIsLightTheme.current)
                        ) {
                            content(scaffoldState = scaffoldState)
                        }
                    }
                    if (floatingToolbarVisible.value && isTopBarFloating) {
                        // Drawn after the content in the same Box, so it sits on top; it gets its
                        // own status bar padding, since the Box is already inside the scaffold.
                        FloatingToolbar(
                            scaffoldState = scaffoldState,
                            modifier = Modifier.padding(top = LocalStatusBarHeightDp.current),
                            forceLight = fullscreenLightStatusBar
                        )
                    }
                }
            },
        )
    }

    @Composable
    protected abstract fun content(
        scaffoldState: ScaffoldState,
    )

    @Composable
    fun isLongScreen(): Boolean {
        val metrics = LocalContext.current.resources.displayMetrics
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        val smallestWidth = min(screenWidth, screenHeight)
        val greatestWidth = max(screenWidth, screenHeight)
        // Integer arithmetic: 1080x2400 gives 2400*3/5 = 1440, which is at least 1079, so true;
        // 1200x1600 gives 960 against 1199, so false.
        return greatestWidth * 3 / 5 >= smallestWidth - 1
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        // Without a MainActivity nothing is composed, and stateToolbarTitle and composeScope stay
        // uninitialised.
        val activity = this.activity ?: run {
            return
        }
        val composeView = binding.root
        composeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                composeScope = rememberCoroutineScope()
                stateToolbarTitle = remember { mutableStateOf("") }
                // repeatOnLifecycle runs its block each time the view lifecycle reaches RESUMED,
                // so this counts resumes and changes on every one.
                var resumeCount by remember { mutableIntStateOf(0) }
                LaunchedEffect(Unit) {
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        resumeCount++
                    }
                }
                // Registers the back callback again after every resume
                BackHandler(recreateKey = resumeCount, onBack = onBackPressed)
                MdcTheme(
                    readColors = true,
                    readTypography = true,
                    readShapes = true,
                    setTextColors = false,
                    setDefaultFontFamily = true
                ) {
                    // Insets arrive in pixels from the activity's flows and are converted with the
                    // current density before they are provided as Dp locals.
                    val statusBarHeight by activity.systemUiHandler.topInsetFlow.collectAsState()
                    val statusBarHeightDp = with(LocalDensity.current) { statusBarHeight.toDp() }
                    val navigationBarHeight by activity.systemUiHandler.navigationBarInsetFlow.collectAsState()
                    val navigationBarHeightDp = with(LocalDensity.current) { navigationBarHeight.toDp() }
                    CompositionLocalProvider(
                        LocalActivity provides activity,
                        LocalRouter provides router,
                        LocalStatusBarHeightDp provides statusBarHeightDp,
                        LocalNavigationBarHeightDp provides navigationBarHeightDp,
                        LocalIsLandscape provides LocalContext.current.isLandscape(),
                        LocalIsLightTheme provides (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    ) {
                        ProvideWindowInsets {
                            // ProvideWindowInsets wraps the scaffold, so window insets are
                            // available to everything ScaffoldDelegate composes.
                            ScaffoldDelegate()
                        }
                    }
                }
            }
        }
    }

    override fun observeData() {
        super.observeData()
    }
}
