/*
 * Base fragment that ties a view-bound, view-model screen to the hosting main activity's shared
 * chrome: the toolbar as support action bar, bottom navigation bar visibility, the fullscreen
 * flag, system-bar insets and toolbar menu items. When the view lifecycle is created it sets up
 * the toolbar and starts collectors that switch the bottom bar from visibilityFlow and refresh the
 * toolbar avatar from the user profile. onResume clears the activity's action bar, re-applies the
 * bottom bar state and then the up navigation, while onPause hides the bottom bar. Activity access
 * is null-tolerant through mainActivity, except router, which requires one.
 */
package com.talnemex.smartphone.screens.base

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.talnemex.common.api.UserInfo
import com.talnemex.common.utils.createStateFlow
import com.talnemex.common.utils.isRootDestination
import com.talnemex.common.widgets.AvatarView
import com.talnemex.kotlin.extensions.view.hideKeyboard
import com.talnemex.kotlin.extensions.view.applyInsetsWithInitialPadding
import com.talnemex.kotlin.extensions.view.setPaddings
import com.talnemex.mvvm.base.MvvmBaseFragment
import com.talnemex.smartphone.screens.main.MainActivity
import com.talnemex.smartphone.screens.main.Router
import com.talnemex.smartphone.screens.search.SearchFragmentArgs
import com.talnemex.smartphone.util.view.asDescendantSequence
import com.talnemex.smartphone.util.view.enableToolbarMarquee
import com.talnemex.utils.Log
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import res.BoolRes
import res.DimenRes
import res.DrawableRes
import res.MenuRes
import res.Navigations
import res.ViewIds

/**
 * keepState is forwarded as reuseViewBinding, applyInsets only seeds shouldApplyInsets, and
 * fullscreenOnResume is written to the activity's fullscreen flow on every start.
 */
abstract class MvvmDiFragment<T : ViewBinding, V : ViewModel>(
    createViewBinding: (LayoutInflater, ViewGroup?, Boolean) -> T,
    dataClass: KClass<V>,
    createViewModel: (MvvmBaseFragment<T, V>.(Bundle) -> V)? = null,
    private val fullscreenOnResume: Boolean = false,
    keepState: Boolean = false,
    applyInsets: Boolean = true
) : MvvmBaseFragment<T, V>(
    dataClass,
    createViewModel,
    createViewBinding,
    reuseViewBinding = keepState
) {
    protected val mainActivity: MainActivity? by MainActivityResolver
    /**
     * The non-null assertion throws when there is no main activity or it has no router, so read
     * this only while attached to MainActivity.
     */
    protected val router: Router
        get() = mainActivity?.router!!

    protected open val isToolbarEnabled: Boolean = true
    /**
     * Subclasses override this to supply their toolbar; while it is null, toolbar setup, avatar
     * updates and the navigation icon are all skipped.
     */
    protected open val toolbar: Toolbar?
        get() = null
    protected open val shouldApplyInsets: Boolean = applyInsets
    protected open val visibilityFlow: StateFlow<Boolean>
        get() = mainActivity?.systemUiHandler?.bottomBarShownFlow ?: createStateFlow(initialValue = false)

    override fun onViewLifecycleCreated() {
        toolbar?.setupToolbar()

        visibilityFlow.collectWhenResumed {
            if (it) {
                showBottomBar()
            } else {
                hideBottomBar()
            }
        }

        UserInfo.profileFlow.collectWhenResumed {
            toolbar?.findViewById<AvatarView>(ViewIds.avatarView)?.setAvatar(it?.avatar)
        }
    }

    /**
     * Treats a nullable state flow as a one-shot event: nulls are ignored, and after the action
     * runs the value is reset to null so the same event is not handled again.
     */
    protected infix fun <T> MutableStateFlow<T?>.collectAsEvent(action: (T) -> Unit) {
        collectWhenResumed {
            if (it != null) {
                action(it)
                value = null
            }
        }
    }

    private fun Toolbar.setupToolbar() {
        if (isToolbarEnabled) {
            enableToolbarMarquee()
            setHasOptionsMenu(true)
            // A null title is replaced with an empty string before the toolbar is handed to the
            // activity as its action bar.
            if (title == null) {
                title = ""
            }
            mainActivity?.setSupportActionBar(this)
            mainActivity?.supportActionBar?.setDisplayShowTitleEnabled(true)
            setPaddings(end = resources.getDimensionPixelOffset(DimenRes.regular))
        } else {
            // A disabled toolbar is hidden and never registers for the options menu.
            visibility = View.GONE
        }
    }

    protected fun hideBottomBar() {
        mainActivity?.findViewById<View>(ViewIds.bottomNavigationBar)?.visibility = View.GONE
    }

    protected fun showBottomBar() {
        // The keyboard is dismissed before the bottom bar appears.
        view?.hideKeyboard()
        mainActivity?.findViewById<View>(ViewIds.bottomNavigationBar)?.visibility = View.VISIBLE
    }

    override fun onPause() {
        // Hiding before super means the bar is hidden whenever this screen leaves the resumed
        // state.
        hideBottomBar()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The action bar is cleared first so that setupActionBar below configures it from a clean
        // state.
        mainActivity?.clearActionBar()
        if (visibilityFlow.value) {
            showBottomBar()
        } else {
            hideBottomBar()
        }
        setupActionBar()
    }

    override fun onStart() {
        super.onStart()
        // Set on every start, so each screen reasserts its own fullscreen mode when it comes back.
        mainActivity?.systemUiHandler?.fullscreenFlow?.value = fullscreenOnResume
    }

    private fun setupActionBar() {
        mainActivity?.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(hasBackStackEntry())
            setDisplayShowHomeEnabled(hasBackStackEntry())
        }
        updateNavigationIcon()
    }

    private fun updateNavigationIcon() {
        toolbar?.apply {
            // Root destinations and screens without a back stack entry get no icon; otherwise the
            // back drawable and click handler are installed.
            if (findNavController().isRootDestination || !hasBackStackEntry()) {
                navigationIcon = null
            } else {
                context?.let {
                    navigationIcon = ContextCompat.getDrawable(
                        it,
                        DrawableRes.ic_back
                    )
                }
                setNavigationOnClickListener { onNavigationClick() }
            }
        }
    }

    private fun onNavigationClick() {
        // The activity's back dispatcher is preferred so its registered callbacks run;
        // navigateBack is used only when there is no main activity.
        mainActivity?.onBackPressedDispatcher?.onBackPressed() ?: navigateBack()
    }


    override fun initializeView(savedInstanceState: Bundle?) {
        // The view and initial padding are unused; only the system-bar insets are passed on.
        binding.root.applyInsetsWithInitialPadding { view, windowInsets, initialState ->
            val inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            applySystemInsets(inset)
        }
    }

    protected open fun applySystemInsets(systemInsets: Insets) {
        if (shouldApplyInsets) {
            // Only the top padding changes, e.g. a top inset of 63 px gives the root a top padding
            // of 63 px.
            binding.root.setPaddings(top = systemInsets.top)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the content of every ComposeView left in the destroyed view hierarchy
        binding.root.asDescendantSequence().filterIsInstance<ComposeView>().forEach {
            it.removeAllViews()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (findNavController().isRootDestination) { // Show menu item for root destinations only
            // The lookup prevents inflating the profile item a second time when the menu is
            // rebuilt.
            if (menu.findItem(ViewIds.profile) == null) {
                inflater.inflate(MenuRes.mt_toolbar, menu)
                // prevClickTime is captured by the listener to debounce taps: after a tap at 1000
                // ms, one at 1300 ms is ignored (300 < 400) and one at 1450 ms navigates.
                var prevClickTime = 0L
                val minClickIntervalMs = 400L
                menu.findItem(ViewIds.profile)?.let { item ->
                    item.actionView?.let { actionView ->
                        actionView.findViewById<AvatarView>(ViewIds.avatarView)?.also {
                            it.setOnClickListener {
                                val now = SystemClock.elapsedRealtime()
                                if (now - prevClickTime < minClickIntervalMs) return@setOnClickListener
                                prevClickTime = SystemClock.elapsedRealtime()
                                // A navigation failure is logged and swallowed rather than
                                // crashing the click.
                                try {
                                    findNavController().navigate(Navigations.profile())
                                } catch (e: Throwable) {
                                    Log.logMessage { e.message }
                                }
                            }
                            it.setAvatar(UserInfo.profile?.avatar)
                        }
                        val horizontalPadding = actionView.resources.getDimensionPixelOffset(DimenRes.extraLarge)
                        actionView.setPaddings(
                            start = horizontalPadding,
                            end = horizontalPadding
                        )
                    }
                }
            }
        }
        // Unlike the profile item, search is added on any destination, as long as the resource
        // flag is true.
        val isSearchAvailable = resources.getBoolean(
            BoolRes.search_available
        )
        if (isSearchAvailable) {
            if (menu.findItem(ViewIds.search) == null) {
                inflater.inflate(MenuRes.mt_search, menu)
                menu.findItem(ViewIds.search).setOnMenuItemClickListener {
                    // The current search page comes from the activity's menu state; when any part
                    // is missing, a null page id is passed.
                    val searchPage = mainActivity?.viewModel?.menuState?.value?.searchPage
                    router.navigate(
                        ViewIds.searchScreen,
                        SearchFragmentArgs(searchPageId = searchPage?.id).toBundle()
                    )
                    // Returning true marks the click as consumed.
                    true
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Only the up/home item is handled here; returning false for everything else leaves
            // those items to other handlers.
            android.R.id.home -> {
                navigateBack()
                true
            }
            else -> false

        }
    }
}
