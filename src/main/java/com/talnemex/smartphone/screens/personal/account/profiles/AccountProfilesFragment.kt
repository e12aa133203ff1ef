/*
 * Lists the account's profiles inside an enclosing ViewPager2 and lets the user switch to one,
 * open one for editing or create a new one, each behind a PIN check. Collectors started in
 * onViewLifecycleCreated feed the view model's flows into the adapter and into the visibility of
 * the list, error, retry and create views. The profiles field keeps the latest list so the create
 * button can enforce MAX_PROFILES. A touch listener on the list, together with onPause, turns the
 * pager's user input off and on so that vertical drags stay with the list.
 */
package com.talnemex.smartphone.screens.personal.account.profiles

import android.graphics.PointF
import android.graphics.Typeface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.recyclerview.disableItemAnimations
import com.talnemex.common.api.UserInfo
import com.talnemex.common.features.viewmodels.personal.AccountProfilesViewModel
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.common.users.security.PinManager
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.difflist.DiffAdapter
import com.talnemex.kotlin.extensions.view.findAncestorById
import com.talnemex.kotlin.extensions.view.setOnClickWithDoubleCheck
import com.talnemex.libcommonutils.context.resolveThemeColor
import com.talnemex.smartphone.R
import com.talnemex.smartphone.databinding.FragmentAccountProfilesBinding
import app.ui.binding.ProfileItemBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.common.runWithPinCheck
import com.talnemex.smartphone.util.view.resolveColorFromContext
import com.talnemex.smartphone.screens.personal.account.AccountDirections
import com.talnemex.smartphone.util.view.attachBottomContentPaddingToRecyclerView
import kotlin.math.abs
import resources.CommonColorResources
import resources.ViewIds

class AccountProfilesFragment :
    MvvmDiFragment<FragmentAccountProfilesBinding, AccountProfilesViewModel>(
        FragmentAccountProfilesBinding::inflate,
        AccountProfilesViewModel::class,
        {
            /**
             * The view model is built from the navigation arguments: whoIsWatching becomes
             * enabled, which decides whether switching leaves the screen, whether the title shows
             * and whether insets apply.
             */
            val navData = AccountProfilesFragmentArgs.fromBundle(it)
            AccountProfilesViewModel(enabled = navData.whoIsWatching)
        }
    ) {
    // Found by walking up the view tree in initializeView; when no ViewPager2 ancestor exists it
    // stays null and every pager?. call does nothing.
    private var pager: ViewPager2? = null
    // Starts empty, so the create button's limit check passes before data.profiles first emits.
    private var profiles = emptyList<ProfileItem>()

    private val profileAdapter by lazy {
        DiffAdapter.create {
            // Each row's tap goes to switchProfile, and its action button opens the edit screen
            // for that row's item after a PIN check.
            register<ProfileItem>(R.layout.item_profile) { itemView ->
                AccountProfilesViewHolder(itemView, ::switchProfile) { item ->
                    runWithPinCheck(PinManager.PinAction.EditProfile) {
                        findNavController().navigate(AccountDirections.toEditProfile(item))
                    }
                }
            }
        }
    }

    // When enabled, tapping the current profile only navigates back. Tapping another one, after
    // the PIN check, shows the loading view, registers a profileChangedEvent collector that
    // navigates back, and only then asks the view model to switch. When not enabled, the switch
    // happens after the PIN check and the screen stays open.
    private fun switchProfile(profile: ProfileItem) {
        if (data.enabled) {
            if (UserInfo.profile?.id != profile.id) {
                runWithPinCheck(PinManager.PinAction.SetProfileAction(profile)) {
                    binding.accountProfilesLoading.visibility = View.VISIBLE
                    UserInfo.profileChangedEvent.collectWhenResumed {
                        navigateBack()
                    }
                    data.switchProfile(profile)
                }
            } else {
                navigateBack()
            }
        } else {
            runWithPinCheck(PinManager.PinAction.SetProfileAction(profile)) {
                data.switchProfile(profile)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Restores pager swiping in case the fragment pauses while the touch listener has it
        // turned off.
        pager?.isUserInputEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // A forced reload (not silent, so not skipped within 3 seconds of the last one): a profile created, edited
        // or deleted on the edit screen shows as soon as the tab is back.
        data.reloadProfiles(silentMode = false)
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)

        binding.apply {
            pager = root.findAncestorById(ViewIds.viewPager) as? ViewPager2
            accountProfilesRecycler.run {
                disableItemAnimations()
                layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
                adapter = profileAdapter
                // Row changes never resize the list itself, so the adapter's updates need no
                // re-measure of the RecyclerView.
                setHasFixedSize(true)
                attachBottomContentPaddingToRecyclerView()

                // True only when the list can scroll at least one way; when all rows fit, no
                // gesture is tracked and the pager keeps vertical drags.
                val canScroll: (RecyclerView) -> Boolean =
                    { recyclerView: RecyclerView -> recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1) }
                // Keeps the enclosing pager from taking vertical drags over a scrollable list
                addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                    // Set on ACTION_DOWN only for a scrollable list, and cleared once the
                    // gesture's direction is settled or on ACTION_UP.
                    private var downPoint: PointF? = null

                    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                // Every gesture starts with the pager enabled, so a previous
                                // vertical drag cannot leave it locked.
                                pager?.isUserInputEnabled = true
                                downPoint =
                                    if (canScroll(recyclerView)) PointF(event.x, event.y) else null
                            }

                            MotionEvent.ACTION_MOVE -> downPoint?.let {
                                val dx = abs(event.x - it.x)
                                val dy = abs(event.y - it.y)
                                // The direction is decided once per gesture, after a 10-unit move.
                                // For example, dx 4 and dy 15 is vertical, so the pager is turned
                                // off. dx 15 and dy 4 is horizontal, so the pager keeps the swipe.
                                // Smaller moves keep waiting.
                                if (dx > 10 || dy > 10) {
                                    if (dy > dx) {
                                        pager?.isUserInputEnabled = false
                                    }
                                    downPoint = null
                                }
                            }

                            MotionEvent.ACTION_UP -> {
                                pager?.isUserInputEnabled = true
                                downPoint = null
                            }
                        }
                        // Always false, so the list still receives and scrolls with every event;
                        // the listener only toggles the pager.
                        return false
                    }
                })
                // Gets the fragment so it can read the editable flow when scrolling stops.
                addOnScrollListener(ExtendedFabScrollListener(binding, this@AccountProfilesFragment))
            }

            accountProfilesCreateNew.run {
                setOnClickWithDoubleCheck {
                    // With 7 profiles the PIN check and navigation run; with 8 or more a toast
                    // states the limit instead.
                    if (profiles.size < MAX_PROFILES) {
                        runWithPinCheck(PinManager.PinAction.CreateProfile) {
                            // A new profile: the edit screen without one.
                            findNavController().navigate(AccountDirections.toEditProfile(null))
                        }
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.max_profiles_created, MAX_PROFILES),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            swipeRefresh.setOnRefreshListener {
                // When reloadProfiles returns false the spinner is stopped at once; otherwise it
                // stays until the reloadEvents collector clears it.
                if (!data.reloadProfiles(silentMode = false)) {
                    swipeRefresh.isRefreshing = false
                }
            }
        }
    }

    // Window insets are applied only in the enabled mode, the same mode that shows the title.
    override val shouldApplyInsets: Boolean
        get() = data.enabled

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        binding.apply {
            title.visibility = if (data.enabled) View.VISIBLE else View.GONE
            // Loading hides everything, an error replaces the list, and the create button also
            // needs editable. It reads all three flows, so the loading, errorState and editable
            // collectors call it.
            val onErrorOrLoading = {
                val isLoading = data.loading.value
                val hasError = data.errorState.value != null
                accountProfilesFatalError.isVisible = hasError && !isLoading
                accountProfilesRetry.isVisible = hasError && !isLoading
                accountProfilesRecycler.isVisible = !hasError && !isLoading
                accountProfilesCreateNew.isVisible = data.editable.value && !hasError && !isLoading
            }
            data.reloadEvents.collectWhenResumed {
                swipeRefresh.isRefreshing = false
            }
            data.errorMessages.collectWhenResumed {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
            // Besides visibility, editable extends or shrinks the create button; the scroll
            // listener applies the same rule again whenever scrolling goes idle.
            data.editable.collectWhenResumed {
                onErrorOrLoading()
                if (it) {
                    accountProfilesCreateNew.extend()
                } else {
                    accountProfilesCreateNew.shrink()
                }
            }
            data.profiles.collectWhenResumed {
                // Stored before setItems, so the limit check counts the same list the adapter
                // shows.
                profiles = it
                profileAdapter.setItems(it)
            }
            data.loading.collectWhenResumed {
                onErrorOrLoading()
            }
            data.errorState.collectWhenResumed {
                onErrorOrLoading()
            }
        }
    }

    // onEditClick null hides the action button; this fragment always passes one, so the button
    // shows on every row.
    private class AccountProfilesViewHolder(
        itemView: View,
        onItemClick: ((ProfileItem) -> Unit)?,
        private val onEditClick: ((ProfileItem) -> Unit)?
    ) : BindingViewHolder<ProfileItemBinding, ProfileItem>(ProfileItemBinding.bind(itemView), onItemClick) {
        override fun bindItem(item: ProfileItem) {
            binding.avatar.run {
                // Both branches set the color and the typeface because rows are recycled;
                // otherwise a row that once held the current profile would keep the accent color
                // and bold text.
                applyFrame = item.isCurrent
                setAvatar(item.avatar)
            }
            binding.titleView.run {
                text = item.nameOrUsername
                if (item.isCurrent) {
                    setTextColor(context.resolveColorFromContext(android.R.attr.colorAccent))
                    setTypeface(null, Typeface.BOLD)
                } else {
                    val color = context.resolveThemeColor(CommonColorResources.textPrimaryColor)
                    setTextColor(color)
                    setTypeface(null, Typeface.NORMAL)
                }
            }
            // The subtitle shows only on the account creator's row.
            binding.subtitleView.visibility = if (item.isAccountCreator) View.VISIBLE else View.GONE
            binding.actionButton.run {
                visibility = if (onEditClick == null) View.GONE else View.VISIBLE
                // Set again on every bind so the click acts on the item currently bound, not on
                // one the recycled row held before.
                setOnClickWithDoubleCheck {
                    onEditClick?.invoke(item)
                }
            }
        }
    }

    companion object {
        /**
         * Caps the create button and is also the number shown in the limit toast.
         */
        const val MAX_PROFILES = 8
    }

    /**
     * Toggles the create button while the list scrolls: collapsed during scrolling,
     * restored when idle if profiles are editable.
     */
    private class ExtendedFabScrollListener(
        private val binding: FragmentAccountProfilesBinding,
        private val fragment: AccountProfilesFragment
    ) : RecyclerView.OnScrollListener() {
        /**
         * Dragging and settling both shrink the button; only SCROLL_STATE_IDLE can extend it, and
         * only while profiles are editable.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val fab = binding.accountProfilesCreateNew
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (fragment.data.editable.value) {
                    fab.extend()
                } else {
                    fab.shrink()
                }
            } else {
                fab.shrink()
            }
        }
    }
}
